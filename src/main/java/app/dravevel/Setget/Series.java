/*
 * Holds one favourite series: its name, series id and cover, all plain strings that stay null
 * until set.
 */
package app.dravevel.Setget;

/**
 * A favourite series as the favourites table keeps it.
 */
public class Series {
    String SER_NAME, series_id, cover;

    public String getSER_NAME() { return SER_NAME; }
    public void setSER_NAME(String SER_NAME) { this.SER_NAME = SER_NAME; }
    public String getSeries_id() { return series_id; }
    public void setSeries_id(String series_id) { this.series_id = series_id; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
}
