/*
 * Binds the OfferItem entries held by BaseListAdapter to AdItemView rows. Each getView call reuses
 * the row it is given or builds a new one, then fills in the icon, title, brief, button label,
 * points and button tags. Icons come from the activity's ImageLoader: a bitmap found in its memory
 * cache is shown at once. On a miss, an ImageLoadTask is submitted to its executor and the
 * placeholder star is shown until then.
 */
package com.calvidor.appoffer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

final class AdListAdapter extends BaseListAdapter {
	private AdActivity activity;
	private Activity context;

	public AdListAdapter(AdActivity activity, Activity context, List list) {
		super(list);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final View getView(int position, View _view, ViewGroup paramViewGroup) {
		AdItemView view = null;
		// The cast on reuse assumes every row this list hands back was built here as an
		// AdItemView.
		if (_view == null) {
			view = new AdItemView(activity,context);
		} else {
			view = (AdItemView) _view;
		}
		try {
			OfferItem i = (OfferItem) getItem(position);
			ImageLoader imageLoader = this.activity.cacheManager;
			String iconUrl = i.getIconUrl();
			ImageView iconView = view.iconView;
			// Records which URL this icon view should now show, before any cache lookup or
			// download is queued.
			imageLoader.viewUrls.put(iconView, iconUrl);
			// show the cached icon, or queue a download and show a placeholder meanwhile
			BitmapLruCache memoryCache = imageLoader.memoryCache;
			Bitmap bitmap;
			// Both a missing key and a key stored with a null value lead to a download.
			if (!memoryCache.cache.containsKey(iconUrl)) {
				bitmap = null;
			} else {
				bitmap = (Bitmap) memoryCache.cache.get(iconUrl);
			}
			if (bitmap != null) {
				iconView.setImageBitmap(bitmap);
			} else {
				ImageRequest request = new ImageRequest(iconUrl, iconView);
				imageLoader.executor.submit(new ImageLoadTask(imageLoader, request));
				iconView.setImageResource(android.R.drawable.star_big_on);
			}
			view.setTitle(i.getName());
			view.setBrief(i.getBriefIntro());
			// Status 7 and 8 come before type, and type is checked in the order 2, 1, 3, with a
			// default after. For example, status 8 with type 1 gets the register label and keeps
			// its points, because the branch that zeroes points is never reached.
			if (i.getStatus() == 7) {
				view.setDownloadText("免费播放");
			} else if (i.getStatus() == 8) {
				view.setDownloadText("免费注册");
			} else if (i.type == 2) {
				view.setDownloadText("立即打开");
			} else if (i.type == 1) {
				view.setDownloadText("免费升级");
				// Zeroes the points on the item itself, so the label stays hidden on this bind and
				// on every later one.
				i.setPoints(0);
			} else if (i.type == 3) {
				view.setDownloadText("立即安装");
			} else {
				view.setDownloadText("免费下载");
			}
			// Both buttons carry the position and share listeners that belong to the activity.
			view.setDetailTag(position);
			view.setDetailClickListener(activity.moreClickListener);
			view.setPoints(i.getPoints());
			view.setDownloadTag(position);
			view.setDownloadClickListener(activity.backClickListener);
		} catch (Exception e) {
			Log.e("Adwo Offer SDK 1.1", "getView() exception");
		}
		return view;
	}
}
