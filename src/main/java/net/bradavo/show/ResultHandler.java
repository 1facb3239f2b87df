/*
 * Handles the outcome of the app list request. A what 1 message stores the list and shows it. A
 * what -1 message turns a status code or exception into an error text, with a retry link for some
 * codes. A what 2 message updates the app count text. When DebugLog.isPrint is set, a successful
 * result also shows diagnostics from the message bundle: a dialog when AdManager.adMode is 0, and
 * a toast otherwise.
 */
package net.bradavo.show;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.bradavo.show.model.AppInfo;

import net.bradavo.show.util.DebugLog;

final class ResultHandler extends Handler
{
	final MainLoadCavasActivity activity;

	ResultHandler(MainLoadCavasActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		DebugLog.verboseTagged("offer", "what/" + msg.what);
		if(msg.what == 1)//请求成功
		{
			// The list replaces appItems entirely; arg1 carries the page size used for paging
			// below.
			activity.appItems = (ArrayList<AppInfo>)msg.obj;
			int pagedItemSize = msg.arg1;

			if(DebugLog.isPrint)
			{
				if(AdManager.adMode == 0)
				{
					String errorMessage = "";
					String serverUrl = "";
					long time = 0;
					List<String> passServerList = null;
					List<String> passServerExceptionList = null;
					{
						// The diagnostics travel under the bundle keys Error, ServerURL, Time,
						// PassServerList and PassServerExceptionList. A missing list becomes empty
						// below.
						Bundle b = msg.getData();
						if(b != null)
						{
							errorMessage = b.getString("Error");
							serverUrl = b.getString("ServerURL");
							time = b.getLong("Time");
							passServerList = b.getStringArrayList("PassServerList");
							passServerExceptionList = b.getStringArrayList("PassServerExceptionList");
						}
					}

					if(passServerList == null)
					{
						passServerList = new ArrayList<String>();
					}
					if(passServerExceptionList == null)
					{
						passServerExceptionList = new ArrayList<String>();
					}
					StringBuilder passServerString = new StringBuilder();
					passServerString.append("\n");
					// Each passed server is listed with the exception at the same index, if there
					// is one, followed by a blank line. For example, servers a and b with one
					// exception x give a, x, then b with nothing after it.
					for(int i = 0; i < passServerList.size(); i++)
					{
						passServerString.append(passServerList.get(i));
						passServerString.append("\n");
						if(i < passServerExceptionList.size())
						{
							passServerString.append(passServerExceptionList.get(i));
						}
						passServerString.append("\n\n");
					}

					AlertDialog.Builder builder2 = new AlertDialog.Builder(activity.activityContext);
					AlertDialog alert2 = builder2.create();
					alert2.setTitle("Error Message:");

					{
						String errorMessageView = errorMessage;
						StringBuilder passServerStringView = passServerString;
						AlertDialog alertView = alert2;

						String message = errorMessageView + "\n\n";
						String temp = "当前服务器：" + serverUrl;
						String temp2 = "\n所用时间：" + time + "ms\n\n途经服务器：" + passServerStringView.toString();
						alertView.setMessage(message + temp + temp2);
					}

					alert2.setButton("Cancel", new CancelClickListener(this));

					// The dialog is skipped when the activity is finishing.
					if(!activity.activityContext.isFinishing())
					{
						alert2.show();
					}
				}
				else
				{
					String serverUrl = "";
					{
						Bundle b = msg.getData();
						if(b != null)
						{
							serverUrl = b.getString("ServerURL");
						}
					}
					Toast.makeText(activity.activityContext, "Server:\n" + serverUrl, Toast.LENGTH_SHORT).show();
				}
			}

			// The spinner and message view are hidden and the list container is shown, whether or
			// not paging applies.
			activity.mainView.loadingSpinner.setVisibility(View.GONE);
			activity.mainView.listContainer.setVisibility(View.VISIBLE);

			activity.mainView.messageView.setVisibility(View.GONE);

			OfferConfig config = new OfferConfig(activity.activityContext);
			int userPaging = config.getIntValue("us");

			//是否分页
			if(userPaging != 0)//分页
			{

				// Same paging rule as PagingHandler, but the page size comes from arg1 instead of
				// config key ps. A full page advances loadStep. A partial last page shows
				// everything and finishes loading. An exhausted list only finishes loading.
				List<AppInfo> appItemsList = null;

				//分页加载

				if(activity.appItems.size() > (activity.loadStep * pagedItemSize))//应用列表大于当前页面数
				{
					appItemsList = activity.appItems.subList(0, activity.loadStep * pagedItemSize);

					activity.appAdapter.setItems(appItemsList); //绑定数据
					activity.appAdapter.notifyDataSetChanged();
					activity.mainView.footer.refresh();

					activity.loadStep++;

				}
				else if(activity.appItems.size() > ((activity.loadStep - 1) * pagedItemSize))//剩余不足一页
				{
					appItemsList = activity.appItems;

					activity.appAdapter.setItems(appItemsList); //绑定数据
					activity.appAdapter.notifyDataSetChanged();
					activity.mainView.footer.refresh();
					activity.mainView.finishLoading();
					activity.loadStep++;

				}
				else
				{
					activity.mainView.footer.refresh();

					activity.mainView.finishLoading();
				}

				// The count text is refreshed only when paging is on.
				activity.mainView.updateCountText();

			}

		}
		else if(msg.what == -1)//异常时
		{
			// arg1 holds the status code. An exception whose text contains "timed out" or
			// "Timeout" overrides it with 123, so the timeout message is chosen.
			int statusCode = msg.arg1;
			Exception ex = (Exception)msg.obj;

			if(ex != null)
			{
				String str = ex.toString();
				if(str.contains("timed out") || str.contains("Timeout"))
				{
					statusCode = 123;
				}
			}

			String errorMessage = "";
			String actionText = "";
			boolean tryAgain = false;

			DebugLog.errorTagged("statusCode", "/" + statusCode);
			// Only -1 and 123 set tryAgain. Codes 601 to 605 get their own messages, and any other
			// code gets the generic server error.
			switch(statusCode)
			{
				case -1:
				{
					errorMessage = "请求失败，请检查您的设备，";
					actionText = "重新加载";
					tryAgain = true;
					break;
				}

				case 123:
				{
					errorMessage = "请求超时，请";
					actionText = "重新加载";
					tryAgain = true;
					break;
				}
				case 601:
				{
					errorMessage = "请求失败，参数不完整，错误代码601";
					break;
				}
				case 602:
				{
					errorMessage = "请求失败，请求验证失败，错误代码602";
					break;
				}
				case 603:
				{
					errorMessage = "请求失败， HASH数据验证失败，错误代码603";
					break;
				}
				case 604:
				{
					errorMessage = "请求失败，用户积分不足，错误代码604";
					break;
				}
				case 605:
				{
					errorMessage = "请求失败，无效APP，错误代码605";
					break;
				}
				default:
				{
					errorMessage = "请求失败，服务器异常";//服务器异常
					break;
				}
			}
			// The reason is shown in grey with the underlined action text after it. For codes
			// without a retry, actionText stays empty, leaving only the grey text.
			String messageHtml = "<font color='#aaaaaa'>" + errorMessage + "</font><u>" + actionText + "</u>";

			activity.mainView.messageView.setVisibility(View.VISIBLE);
			activity.mainView.messageView.setText(Html.fromHtml(messageHtml));
			// Clicks on the message go to ToggleClickListener along with the retry flag.
			activity.mainView.messageView.setOnClickListener(new ToggleClickListener(this, tryAgain));

			activity.mainView.loadingSpinner.setVisibility(View.GONE);
			activity.mainView.listContainer.setVisibility(View.GONE);

		}
		else if(msg.what == 2)//更新程序数目
		{

			Log.e("devlog", "msg.what == 2");
			// obj must be an Integer here; it is unboxed and shown in countText.
			int count = (Integer)msg.obj;
			activity.countText.setText(String.valueOf(count));
		}
	}
}
