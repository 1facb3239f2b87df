/*
 * Shows the next page of the activity's appItems when more items are requested. Page size comes
 * from config key ps, and loadStep counts the pages shown. A full or partial page advances
 * loadStep. A partial or empty remainder tells the main view that loading has finished.
 */
package net.bradavo.show;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import net.bradavo.show.model.AppInfo;

final class PagingHandler extends Handler
{
	final MainLoadCavasActivity activity;

	PagingHandler(MainLoadCavasActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		OfferConfig config = new OfferConfig(activity.activityContext);
		int pageSize = config.getIntValue("ps");

		List<AppInfo> appItemsList = null;

		//分页加载

		if(activity.appItems.size() > (activity.loadStep * pageSize))//应用列表大于当前页面数
		{
			// Example: with 25 items, page size 10 and loadStep 2, this branch shows items 0-19
			// and moves to step 3. At step 3 only 25 > 20 holds, so all 25 items show and loading
			// finishes. Any further call takes the last branch. subList is a view backed by
			// appItems.
			appItemsList = activity.appItems.subList(0, pageSize * activity.loadStep);

			activity.appAdapter.setItems(appItemsList); //绑定数据
			activity.appAdapter.notifyDataSetChanged();
			activity.mainView.footer.refresh();

			activity.loadStep++;

		}
		else if(activity.appItems.size() > ((activity.loadStep - 1) * pageSize))//剩余不足一页
		{
			appItemsList = activity.appItems;

			activity.appAdapter.setItems(appItemsList); //绑定数据
			activity.appAdapter.notifyDataSetChanged();
			activity.mainView.footer.refresh();
			activity.loadStep++;

			activity.mainView.finishLoading();
		}
		else
		{
			activity.mainView.footer.refresh();

			activity.mainView.finishLoading();
		}
	}
}
