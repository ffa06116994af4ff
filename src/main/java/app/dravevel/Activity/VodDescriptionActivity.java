/*
 * Sets the title field the parent screen expects, lets the parent build the description, then
 * binds Play to open VodPlayerActivity with no extras.
 */
package app.dravevel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The movie description opened from VodListActivity. It is Update_VodDescriptionActivity's screen
 * and shares its static inputs (vod_id, vod_name, stream_type, stream_icon, num, container_ext),
 * which VodListActivity fills; Play opens VodPlayerActivity, which VodListActivity has prepared.
 */
public class VodDescriptionActivity extends Update_VodDescriptionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // VodListActivity sets vod_name only; the screen shows and stores Movie_Name_desc.
        Movie_Name_desc = vod_name;
        super.onCreate(savedInstanceState);
        // Set after super.onCreate. It replaces any click listener already on Up_Movie_Play, since
        // a view holds only one.
        Up_Movie_Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VodDescriptionActivity.this, VodPlayerActivity.class));
            }
        });
    }
}
