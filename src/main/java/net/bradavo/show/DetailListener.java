/*
 * Callback through which the list reports a detail request for an item together with its row view.
 */
package net.bradavo.show;

import net.bradavo.show.model.AppInfo;

public interface DetailListener {

    public abstract void onDetail(AppInfo appinfo, AppItemView appitemview);
}
