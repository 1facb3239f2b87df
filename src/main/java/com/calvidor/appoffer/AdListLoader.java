/*
 * Loads a list of offers off the main thread and merges it into the list the adapter shows.
 * doInBackground sends a page request, and fetchAds parses the JSON "result" array into OfferItem
 * objects, setting points, status, type and priority, then sorts them. onPostExecute runs on the
 * main thread: it appends the items, sorts again, refreshes the adapter and updates the activity's
 * footer view, loading view and enabled flag. An AsyncTask runs only once, so each load needs a
 * new loader, and its page counter starts at 1.
 */
package com.calvidor.appoffer;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdListLoader extends AsyncTask {
	/**
	 * The same list object the adapter shows; onPostExecute appends to it directly.
	 */
	private List results = null;
	private Context context;
	private AdListAdapter adapter;
	private int page = 1;
	private AdActivity activity;

	public AdListLoader(AdActivity activity, Context context, AdListAdapter adapter, List list) {
		this.activity = activity;
		this.context = context;
		this.adapter = adapter;
		this.results = list;
		this.page = (1);
	}

	/**
	 * A parse failure in any entry stops the loop, but entries already added are kept. If nothing
	 * parses, an empty list is returned.
	 */
	private List fetchAds(Context context, int page) {
		int index;
		List list = new ArrayList();
		String json = NetworkUtil.putJson(
				"http://offerwall.example:8080/offerwall/rest/adlist",
				AdInfo.buildPageRequest(context, page));
		try {
			JSONArray array = new JSONObject(json).getJSONArray("result");
			for (index = 0; index < array.length(); index++) {
				JSONObject jsonObject = (JSONObject) array
						.get(index);
				OfferItem offerItem = new OfferItem();
				offerItem.setAdvId(jsonObject.getString("adv_id"));
				offerItem.setIconUrl(jsonObject.getString("icon_url"));
				offerItem.setName(jsonObject.getString("name"));
				offerItem.setAdUrl(jsonObject.getString("ad_url"));
				offerItem.setUrl(jsonObject.getString("url"));
				offerItem.setBriefIntro(jsonObject
						.getString("brief_intro"));
				offerItem
						.setChargeUrl(jsonObject.getString("charge_url"));
				if (jsonObject.getString("pro") != null) {
					offerItem.priority = Integer
							.parseInt(jsonObject.getString("pro"));
				}
				// For adv_type other than 4 or 5, points come from pointnum and the status is
				// adv_type itself. For 4 and 5, the package and version are recorded and the
				// result of activity.checkVersion drives the points and the status.
				int advType = Integer.parseInt(jsonObject
						.getString("adv_type"));
				if (advType != 4 && advType != 5) {
					offerItem.setPoints(Integer.parseInt(jsonObject
							.getString("pointnum")));
					offerItem.setStatus(advType);
				} else {
					String pkgName = jsonObject.getString("package");
					String version = jsonObject.getString("version");
					offerItem.setVersion(version);
					offerItem.setPackageName(pkgName);
					int state = activity.checkVersion(pkgName, version);
					// For a state other than 4 or 5, the item gets checkinpoints only when
					// external storage is mounted and NetworkUtil.isStale reports its "ck" plus
					// advId record as stale. Adv id "12", for example, checks "ck12". Otherwise
					// the item gets zero points.
					if (state != 4 && state != 5) {
						// a missing check-in value gives no points instead of ending the parse
						try {
							if (AdInfo.isExternalStorageMounted()) {
								String domain = "ck" + offerItem.getAdvId();
								offerItem.getPackageName();
								if (NetworkUtil.isStale(domain)) {
									offerItem.setPoints(Integer
											.parseInt(jsonObject
													.getString("checkinpoints")));
								} else {
									offerItem.setPoints(0);
								}
							} else {
								offerItem.setPoints(0);
							}
						} catch (JSONException e) {
							offerItem.setPoints(0);
						}
					} else {
						offerItem.setPoints(Integer.parseInt(jsonObject
								.getString("pointnum")));
					}
					// States 9 and 10 give priority 0 and type 1, which the adapter later turns
					// into zero points. State 11 gives priority 10 and type 2. Other states keep
					// the priority from "pro" and the default type.
					if (state == 9 || state == 10) {
						offerItem.priority = (0);
						offerItem.type = 1;
					} else if (state == 11) {
						offerItem.priority = (10);
						offerItem.type = 2;
					}
					offerItem.setStatus(state);
				}
				list.add(offerItem);
			}
		} catch (JSONException e) {
			Log.e("Adwo Offer SDK 1.1", "Parse Exception");
		} catch (Exception e) {
		}
		if (!list.isEmpty()) {
			// Sorts by OfferItem's own natural ordering.
			Collections.sort(list);
		}
		return list;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Passes the current row count times the page counter; on a first load with no rows this
		// is 0, and with 20 rows shown it is 20.
		return fetchAds(context, this.adapter.getCount() * this.page);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List ads = (List) result;
		super.onPostExecute(ads);
		try {
			// Empty result: with no rows at all, a failure toast is shown and the footer becomes a
			// refresh prompt. With rows already shown, a toast is shown and the footer is removed
			// from the list, which ends further paging.
			if (ads.size() == 0) {
				if (adapter.getCount() == 0) {
					Toast.makeText(context, "获取到数据失败", Toast.LENGTH_SHORT).show();
					if (activity.moreView != null) {
						activity.moreView.setText("点击刷新");
						activity.moreView.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(context, "没有获取到数据", Toast.LENGTH_SHORT).show();
					if (activity.moreView != null) {
						activity.listView.removeFooterView(activity.moreView);
					}
				}
			} else {
				// The counter belongs to this loader only, which cannot run again.
				page++;
				results.addAll(ads);
				if (!results.isEmpty()) {
					Collections.sort(results);
				}
				adapter.notifyDataSetChanged();
				if (activity.moreView != null) {
					activity.moreView.setText("查看更多");
					activity.moreView.setVisibility(View.VISIBLE);
				}
			}
			// Both branches reach this point, hiding the loading view and setting activity.enabled
			// to true so that another load can start.
			activity.loadingView.setVisibility(View.GONE);
			activity.enabled = true;
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
