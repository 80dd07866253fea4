package callelio.spintowin.WheelerBase.model;

/**
 * One slice of the wheel: its label, its icon (a drawable id) and its ARGB colour.
 */
public class LuckyItem {
    public String text;
    public int icon;
    public int color;
}
