/*
 * Callback through which the list reports a state-button tap with the row view and its item.
 */
package net.bradavo.show;

import net.bradavo.show.model.AppInfo;

public interface ItemActionListener {

    public abstract void onItemAction(AppItemView appitemview, AppInfo appinfo);
}
