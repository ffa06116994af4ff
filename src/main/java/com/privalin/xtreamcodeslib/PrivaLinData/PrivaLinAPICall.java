/*
 * Gives callers one entry point for login, MAC-based credential lookup, channel, EPG, VOD and
 * series requests, plus reading MAC addresses; every request method returns void.
 */
package com.privalin.xtreamcodeslib.PrivaLinData;

import android.content.Context;

/**
 * Every call forwards unchanged to one GetPrivaLinData, built once in the constructor with the
 * same server string and context.
 */
public class PrivaLinAPICall {

    /**
     * Kept only for building the delegate; the empty default is overwritten in the constructor.
     */
    String xtream_code_server_ip_port = "";
    Context context;
    /**
     * The single delegate, so every call here shares its state.
     */
    GetPrivaLinData objxtream;
    public PrivaLinAPICall(String xstreamcodeserver,Context mcontext){
        context=mcontext;
        this.xtream_code_server_ip_port = xstreamcodeserver;
        objxtream=new GetPrivaLinData(xtream_code_server_ip_port,mcontext);
    }

    public  void GetUserNamePassWordUsingMacAddress(String mac_address){
       objxtream.GetUserNamePassWordUsingMacAddress(mac_address);
    }

    public void Login(String username,String password){
        objxtream.Login(username,password);
    }
    public void GetAllChanneldata(){
        objxtream.GetAllChanneldata();
    }
    /**
     * The flags and number pass through unchanged; their meaning is set by GetPrivaLinData.
     */
    public void GetEpgListEachChannel(String channel_id,Boolean is_first_channel,Boolean is_last_channel, int send_rand_num){
        objxtream.GetEpgListEachChannel(channel_id,is_first_channel,is_last_channel,send_rand_num);
    }
    /**
     * Both MAC readers return the delegate's string as it comes, with no fallback here.
     */
    public String getMacAddressEthernet(){
        return objxtream.getMacAddressEthernet();
    }
    public String getWIFIMacAddress(){return  objxtream.getWIFIMacAddress();}
    /**
     * Forwarded as is; what counts as pending is decided by the delegate.
     */
    public  void CancelAllRequest(){
        objxtream.CancelAllRequest();
    }
    //VOD
    public void GetVODInfor(String vod_id){
        objxtream.GetVODInfor(vod_id);
    }
    //Series
    public void GetSeriesCategories(){
        objxtream.GetSeriesCategories();
    }
    public void GetSeriesListUnderCategory(String category_id){
        objxtream.GetSeriesListUnderCategory(category_id);
    }
    public void GetSessionListUnderSeries(String series_id){
        objxtream.GetSessionListUnderSeries(series_id);
    }

    public void GetEPGEachChannelByAPI(String channel_id){
        objxtream.GetEPGEachChannelByAPI(channel_id);
    }

}
