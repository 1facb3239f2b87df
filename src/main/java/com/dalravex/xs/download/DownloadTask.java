/*
 * Downloads one job's file over HTTP on an AsyncTask worker and reports through the job and the
 * download manager. onPreExecute marks the job downloading and sends code 0. The worker then
 * streams the response into the job's local path. It updates progress and sends code 1 on each
 * whole-percent change, and code 2 at 100 percent. onPostExecute passes the Boolean result to the
 * job, while a cancelled task gets onCancelled, which puts the job back to WAITING. An IOException
 * during the download gives a false result.
 */
package com.dalravex.xs.download;

import android.os.AsyncTask;
import android.util.Log;

import com.dalravex.app.DTApplication;
import com.dalravex.xs.model.MediaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载任务
 */
public final class  DownloadTask extends AsyncTask
{
  DownloadJob job;
  DownloadManager manager;
  
  /**
   * Last whole percent reported, so each percent reaches listeners once; starting at 0 means reads
   * below 1 percent send nothing.
   */
  int lastProgress =0;
  
  public DownloadTask(DownloadJob job){
    this.job = job;
    DTApplication app = DTApplication.getInstance();
    // The manager comes from the application object, the same one runDownload reads the queue
    // from.
    this.manager = app.getDownloadManager();
  }

  private Boolean runDownload(){
    String tag = "remusedownload Getting path for mp3 file ..";
    Log.d(DownloadTask.class.getSimpleName(), tag);
    List list = DTApplication.getInstance().getDownloadManager().getQueue().getJobs();
    Boolean value = Boolean.valueOf(false);
    // size() is never negative, so only a null queue list skips the download and returns false.
    if ((list != null) && (list.size() >= 0)){
      this.job.setTrack(this.job.getTrack());
      String downloadFile ="remusedownload downloadFile  start.";
      Log.d(DownloadTask.class.getSimpleName(), downloadFile);
      try{
    	  // An IOException from connecting, opening the file or reading is logged and leaves the
    	  // result false.
    	  value = downloadFile(this.job);
      }catch (IOException  e){
    	  Log.e(DownloadTask.class.getSimpleName(), "Download file faild reason-> " + e.getMessage());
      }
    }
    return value;
  }

  private Boolean downloadFile(DownloadJob job) throws IOException{
	  Log.d(DownloadTask.class.getSimpleName(), "remusedownload downloadFile(DownloadJob job).");
	  MediaItem dTrack = job.getTrack();
	  String localPath = job.getLocalPath();
	  
	  Log.d(DownloadTask.class.getSimpleName(), "remusedownload downlaodItem.getDownloadUrl()  ==." + dTrack.getDownloadUrl());
	  // The network address is the track's download URL and the file name is its url field.
	  // save stores them as track_url and track_md5_name.
	  URL url = new URL(dTrack.getDownloadUrl());
	    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	    conn.setRequestMethod("GET");
	    // A plain GET with no request body.
	    conn.setDoOutput(false);
	    conn.connect();
	    // The length is -1 when the server sends none; the percent below then stays 0 and the end of
	    // the stream reports 100.
	    int fileLength = conn.getContentLength();
	    job.setTotalSize(fileLength);
	    Log.d(DownloadTask.class.getSimpleName(), "remusedownload creating file");
	    
	      String fileName = dTrack.getUrl();
	      Log.i(DownloadTask.class.getSimpleName(), "remusedownload file is  path filename  =" + localPath+"/"+fileName);
	    
	      try{
			      // mkdirs returning false only skips the log; just an exception here fails the
			      // download.
			      File dir = new File(localPath);
			      if (dir.mkdirs()) {
					Log.i(DownloadTask.class.getSimpleName(), "Directory: " + localPath + " created");
				}
		    } 
		      catch (Exception ex){
		      Log.e(DownloadTask.class.getSimpleName(), "Error creating folder", ex);
		      return Boolean.valueOf(false);
		    }
	      
	      File mp3File = new File(localPath,fileName);
	      	Log.i(DownloadTask.class.getSimpleName(), "remusedownload mp3File mp3File.exists() =" + mp3File.exists() +" mp3File.length() ==" + mp3File.length());
		    // Opening without append empties any existing file, so its length is 0 from here on.
		    FileOutputStream fos = new FileOutputStream(mp3File);

	    
		    InputStream in = conn.getInputStream();
		    Log.i(DownloadTask.class.getSimpleName(), "remusedownload InputStream in =  " + in);
		    
	    if (in != null){
		      byte[] buffer = new byte[1024];
		      int downloadid = job.getDownloadedSize();
		  	  Log.d(DownloadTask.class.getSimpleName(), "remusedownload downloadid  job==  " + job);
		  	  Log.d(DownloadTask.class.getSimpleName(), "remusedownload position==  " + downloadid);
		  	  Log.d(DownloadTask.class.getSimpleName(), "remusedownload job.getProgress()==  " + job.getProgress()); 

		      // For example, a stored size of 5000 against the now empty file gives 5000 != 0, so
		      // the count restarts at 0.
		      if ((!mp3File.exists()) || (downloadid <= 0) || (downloadid != mp3File.length())) {
					downloadid = 0;
					// The file was opened anew above, so the count starts again with it.
					job.setDownloadedSize(0);
				}else {
					job.setDownloadedSize(downloadid);
				}
		      // The loop ends on cancellation or at end of stream, where read returns -1.
		      while ((!isCancelled())){
			        int bytes_read = in.read(buffer);
			        if (bytes_read <= 0) {
						break;
					}
			        fos.write(buffer, downloadid, bytes_read);
			        job.setDownloadedSize(job.getDownloadedSize() + bytes_read);
			        // With a known length the percent is downloaded bytes times 100 over the
			        // length, cut to a whole number: 2048 of 8192 bytes gives 25.
			        Float value = Float.valueOf(fileLength > 0 ? job.getDownloadedSize() * 100.0f / fileLength : 0);
			        int pro = value.intValue();
			        if (lastProgress !=pro ){
				     		job.setProgress(pro);
				     		Log.d(DownloadTask.class.getSimpleName(), "job.setProgress(pro); download mp3 file progress is  pro ==  " + pro);
			        		job.updateProgress(pro);
			        		manager.notifyListeners(1);
			        		lastProgress =pro;
			        }
			        // Code 2 is sent after each read while the percent stands at 100, not only
			        // when it first changes to 100.
			        if (100 == pro ){
			        	manager.notifyListeners(2);
			        }
		      }
		      // No percent was sent during the loop for an unknown length, so the finish is
		      // reported here unless cancelled.
		      if (fileLength <= 0 && !isCancelled()) {
		    	  job.updateProgress(100);
		    	  manager.notifyListeners(2);
		      }
		      fos.close();
		      in.close();
		      conn.disconnect();
		      // True covers both end of stream and cancellation; a cancelled task gets onCancelled
		      // instead of onPostExecute, so this value then does not reach complete.
		      return Boolean.valueOf(true);
	    }
	    // A null stream closes the file and gives false.
	    fos.close();
	    return Boolean.valueOf(false);
  }

  @Override
  public final Object doInBackground(Object[] params)
  {
    return runDownload();
  }

  @Override
  protected final void onCancelled(Object result){
    // Runs on the main thread after a cancelled run; complete is not called, so the listener hears
    // no result.
    Boolean dResult = (Boolean)result;
    if (this.job != null) {
		this.job.setState(DownloadState.WAITING);
	}
    Log.d(DownloadTask.class.getSimpleName(), "onCancelled   result==" + dResult);
    super.onCancelled(dResult);
  }

  @Override
  public final void onPostExecute(Object result)
  {
    // Runs on the main thread; complete changes the job's progress and state only, not the
    // database.
    this.job.complete((Boolean)result);
    super.onPostExecute((Boolean)result);
  }

  @Override
  public final void onPreExecute()
  {
    // Runs on the thread that called execute, before the background work starts.
    this.job.markDownloading();
    this.manager.notifyListeners(0);
    super.onPreExecute();
  }
}
