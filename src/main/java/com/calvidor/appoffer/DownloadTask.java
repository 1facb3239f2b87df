/*
 * Downloads one offered apk on the DownloadManager pool, installs it and reports it to the charge
 * url. A null path from Downloader.startDownload skips every later step. Otherwise the task
 * removes the name from Downloader.downloads, launches installApk and saves a PointPrefs record.
 * When showNotice is set, it adds the offer's points only if the eventid=9 request returns 1, and
 * it sends the eventid=11 request after every successful download.
 */
package com.calvidor.appoffer;

final class DownloadTask implements Runnable 
{
	private final String fileName;
	private final String url;
	private final String packageName;
	private final String chargeUrl;
	private final int points;
	private final String version;
	private final boolean showNotice;
	private DownloadManager manager = null;
	
	DownloadTask(DownloadManager dmanager,final String fileName,final String url,final String packageName, final String chargeUrl,
			final int points,final String version,final boolean showNotice){
		manager = dmanager;
		this.fileName = fileName;
		this.url = url;
		this.packageName = packageName;
		this.chargeUrl = chargeUrl;
		this.points = points;
		this.version = version;
		this.showNotice =showNotice;
	}

	@Override
	public final void run(){
		String pathName = Downloader.startDownload(fileName,
				url, AppConfig.dataDir);
				if (pathName != null) {
					Downloader.downloads.remove(fileName);
					manager.installApk(pathName);
					
					if (manager.pointStore != null) {
						PointPrefs.saveRecord(packageName,chargeUrl,points,version);
					}

					if(showNotice){
						int ret = NetworkUtil.fetchIntFromUrl(chargeUrl + "&eventid=9");
						if(ret == 1){
							PointPrefs.addTotalPoints(points);
						}
					}
					NetworkUtil.fetchIntFromUrl( chargeUrl + "&eventid=11");
				}
								
	}
}
