/*
 * Runnable that, when run, dismisses the popup window of the PopupHolder it was built with.
 */
package unnamed;

public final class PopupDismissTask implements Runnable {
    public final PopupHolder owner;

    public PopupDismissTask(PopupHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.popupWindow.dismiss();
    }
}
