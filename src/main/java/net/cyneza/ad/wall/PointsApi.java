/*
 * Static entry points for awarding, spending and fetching points and for opening the app wall.
 * Each first checks AdWallInitializer.initialized and only shows an error dialog when init has not
 * run. Otherwise it adjusts the locally stored points through PointsStore and hands the work to a
 * task whose execute result becomes the return value.
 */
package net.cyneza.ad.wall;

import android.app.AlertDialog;
import android.content.Context;

import net.cyneza.ad.wall.task.AwardTask;
import net.cyneza.ad.wall.task.ReceiveTask;
import net.cyneza.ad.wall.task.SpendPointsTask;
import net.cyneza.ad.wall.task.TaskResult;
import net.cyneza.ad.wall.task.WebOfferTask;
import net.cyneza.ad.wall.util.AdWallState;
import net.cyneza.ad.wall.util.NetworkUtil;
import net.cyneza.ad.wall.util.PointsStore;

/**
 * 积分相关接口
 */
public final class PointsApi {
	
	/**
	 * Builds the dialog on the context held in AdWallState; any exception while building or
	 * showing it is swallowed.
	 */
	private static void showAlert(String title,String message){
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(AdWallState.getInstance().getContext());
			AlertDialog dialog = builder.setTitle(title).setMessage(message).create();
			dialog.show();
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * 奖励积分接口
	 * @param points 奖励的积分
	 * @param callBack 奖励积分回调
	 */
	public static boolean awardPoints(int points, AwardCallback callBack) {
		
		boolean result = false;
		
		if (!AdWallInitializer.initialized) {
			showAlert("Error", "没有调用初始化接口AdWallManager.init()!");
		} else {
			Context ctx = AdWallState.getInstance().getContext();
			int localPoints = PointsStore.getLocalPoints(ctx);
			// The stored local balance rises before the task runs, so it includes the award
			// whatever the task later reports.
			localPoints = localPoints + points;
			PointsStore.setLocalPoints(ctx, localPoints);
			AwardTask task = new AwardTask(ctx,callBack);
			result = task.execute(false);
		}
		
		return result;
	}
	
	public static boolean spendPoints(int points,SpendCallback callBack){
		boolean result = false;
		
		if(!AdWallInitializer.initialized){
			showAlert("Error", "没有调用初始化接口AdWallManager.init()!");
		}else{
			Context ctx = AdWallState.getInstance().getContext();
			int receivedPoints = PointsStore.getReceivedPoints(ctx);
			int localPoints = PointsStore.getLocalPoints(ctx);
			localPoints = localPoints - points;
			// The spendable balance is local plus received points. With local 10, received 5 and a
			// spend of 20, remain is 10 - 20 + 5 = -5, so the spend is refused and nothing is
			// stored.
			int remain = localPoints + receivedPoints;
			if(remain < 0){
				//积分不足
				if(callBack!= null)callBack.onFailSpendPoints();
			}else{
				PointsStore.setLocalPoints(ctx, localPoints);
				SpendPointsTask task = new SpendPointsTask(ctx,callBack);
				result = task.execute(false);
			}
		}
		
		return result;
	}
	
	public static boolean receivePoints(ReceiveCallback callBack){
		boolean result = false;
		
		if(!AdWallInitializer.initialized){
			showAlert("Error", "没有调用初始化接口AdWallManager.init()!");
		}else{
			Context ctx = AdWallState.getInstance().getContext();
			ReceiveTask task = new ReceiveTask(ctx,callBack);
			result = task.execute(false);
		}
		
		return result;
	}
	
	/**
	 * 显示APP列表接口
	 * @param appsListener 回调接口
	 */
	public static boolean showAppsWall(AppsListener appsListener) {
		boolean pop = false;
		
		if(! AdWallInitializer.initialized){
			showAlert("Error", "没有调用初始化接口AdWallManager.init()!");
		}else{
			NetworkUtil.getInstance();
			// The wall opens only with a network. execute gets true, and pop becomes true only
			// when the task's result is then non-null with code OK.
			if(NetworkUtil.isNetworkAvailable()){
				WebOfferTask task = new WebOfferTask(AdWallState.getInstance().getContext(),appsListener);
				task.execute(true);
				TaskResult taskResult = task.getResult();
				if(taskResult != null && taskResult.resultCode == TaskResult.OK){
					pop = true;
				}
			}
		}
		
		return pop;
	}
}
