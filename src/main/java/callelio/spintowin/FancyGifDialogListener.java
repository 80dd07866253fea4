/*
 * Single callback a dialog calls when clicked; implementers supply the action.
 */
package callelio.spintowin;

public interface FancyGifDialogListener {
    void OnClick();
}
