package color.support.v7.internal.view.menu;

/**
 * A view that shows the items of a MenuBuilder; a presenter inflates it and hands it the menu.
 */
public interface MenuView {
    void initialize(MenuBuilder menu);

    /** A view that shows one item of a menu; a presenter binds the item to it. */
    interface ItemView {
    }
}
