package com.calvidor.appoffer;

final class DownloadTask implements Runnable 
{
	private final String url;
	private final String fileName;
	private final String title;
	private final String trackingParams;
	private final int progress;
	private final String text;
	private final boolean showNotice;
	private DownloadManager manager = null;
	
	DownloadTask(DownloadManager dmanager,final String url,final String fileName,final String title, final String trackingParams,
			final int progress,final String text,final boolean showNotice){
		manager = dmanager;
		this.url = url;
		this.fileName = fileName;
		this.title = title;
		this.trackingParams = trackingParams;
		this.progress = progress;
		this.text = text;
		this.showNotice =showNotice;
	}

	@Override
	public final void run(){
		String pathName = Downloader.startDownload(url,
				fileName, AppConfig.dataDir);
				if (pathName != null) {
					Downloader.downloads.remove(url);
					manager.installApk(pathName);
					
					if (manager.pointStore != null) {
						PointPrefs.saveRecord(title,trackingParams,progress,text);
					}

					if(showNotice){
						int ret = NetworkUtil.fetchIntFromUrl(trackingParams + "&eventid=9");
						if(ret == 1){
							PointPrefs.addTotalPoints(progress);
						}
					}
					NetworkUtil.fetchIntFromUrl( trackingParams + "&eventid=11");
				}
								
	}
}
