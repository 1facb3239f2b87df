/*
 * Runs a ranged, resumable download of one app file. probe must run first. It follows redirects to
 * find the final url and the file size. Then it either splits the file into threadCount byte
 * ranges and records them through DownloadInfoDao, or reloads ranges saved earlier for the
 * original url. start then launches one DownloadThread per range; the threads write into the
 * shared file, update the progress rows, read state to stop after a pause, and count failures in
 * errorCount. state is 1 before start or after every thread has failed, 2 while downloading, and 3
 * after pause.
 */
package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DebugLog;

// 定义下载任务
public final class DownloadTask
{
    //下载路径
    String filePath;
    
    /**
     * The fixed key for the saved range rows. Every record is stored and looked up by this url,
     * even after redirects change currentUrl.
     */
    private String originalUrl;

    /**
     * The address reached after following redirects. probe updates it, and each DownloadThread
     * connects to it.
     */
    public String currentUrl;

    //线程数
    int threadCount = 1;

    //初始下载状态为停止下载
    int state = 1;

    //定义数据库访问接口
    DownloadInfoDao dao;

    //文件总长度
    private int fileSize;

    //定义下载的数据区域集合
    private List ranges;

    AppInfo info;

    Handler handler;

    int id;

    /**
     * The count of failed threads, shared by all threads and incremented under a lock on this
     * task.
     */
    int errorCount = 0;

    public DownloadTask(AppInfo info, String filePath, Context context, Handler handler)
    {
        errorCount = 0;
        DebugLog.errorTagged("lofile", "/" + filePath);
        this.info = info;
        originalUrl = info.url;
        currentUrl = originalUrl;
        this.filePath = filePath;

        this.handler = handler;
        dao = new DownloadInfoDao(context);
    }

    /**
     * Sizes the local file to fileSize and splits it into threadCount contiguous, inclusive
     * ranges. It stores them as fresh rows with zero completed bytes and reports progress 0 of
     * fileSize. If creating or sizing the file fails, the error is printed and the ranges are
     * still built.
     */
    private DownloadProgress prepareDownload()
    {
        try
        {
            //创建存放下载文件的file
            File file = new File(filePath);

            //当文件不存在时在创建文件
            if(!file.exists())
            {
                file.createNewFile();
            }

            //预留了文件空间
            RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");

            //创建需要占用的文件空间
            try
            {
                // setLength makes the file exactly fileSize bytes long, so each thread can seek to
                // its own offset and write there.
                accessFile.setLength(fileSize);
            }
            finally
            {
                accessFile.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        //由总文件大小/下载线程数
        //用于计算每个线程负责下载的文件大小
        int range = fileSize / threadCount;

        //将每个线程的下载起始点，终止点以及已经完成大小(默认为0)都赋值到DownloadRange类中
        ranges = new ArrayList();
        // Example: fileSize 1000 with 3 threads gives range 333. Threads 0 and 1 get 0-332 and
        // 333-665, and the last range below takes the rest, 666-999. With threadCount 1 this loop
        // is skipped.
        for(int i = 0; i < threadCount - 1; i++)
        {
            //startPos的值是根据range即文件大小/下载线程数而算出的，也就是已经预留了文件存放的空间，单位字节
            DownloadRange rangeitem = new DownloadRange(i, i * range, (i + 1) * range - 1, 0, fileSize, originalUrl);
            ranges.add(rangeitem);            
        }

        //设置最后一个数据区域，startpos,endpos
        DownloadRange rangeitem = new DownloadRange(threadCount - 1, (threadCount - 1) * range, fileSize - 1, 0,
            fileSize, originalUrl);
        ranges.add(rangeitem);

        //在数据库中记录相关的下载信息
        dao.insertRanges(ranges);

        // A fresh download: the total is fileSize and nothing is done yet.
        return new DownloadProgress(fileSize, 0, originalUrl);
    }

    public final File getFile()
    {
        return new File(filePath);
    }

    public final void setId(int id)
    {
        this.id = id;
    }

    /**
     * probe calls this with originalUrl, the key the rows were stored under.
     */
    public final void deleteRecords(String url)
    {
        DebugLog.errorTagged("delete", "." + url);
        dao.deleteByUrl(url);
    }

    public final void setRecord(AppInfo record)
    {
        info = record;
    }

    /**
     * True only between start and a pause or a complete failure.
     */
    public final boolean isDownloading()
    {
        return state == 2;
    }

    /**
     * Follows redirects to learn currentUrl and the content length, then either creates fresh
     * ranges or restores saved ones. A network error, a status other than 200 or a missing length
     * is printed; with saved ranges those are restored, else null is returned.
     */
    public final DownloadProgress probe()
    {
        HttpURLConnection conn = null;
        try
        {
            // The first request goes to originalUrl and each later one to the Location of the
            // previous 302. Any other status ends the loop, so a different redirect code falls
            // through to the 200 check below.
            boolean isFirst = true;
            boolean continued = true;
            while(continued)
            {
                URL url = null;
                if(isFirst)
                {
                    url = new URL(originalUrl);
                    isFirst = false;
                }
                else
                {
                    url = new URL(currentUrl);
                }

                conn = (HttpURLConnection)url.openConnection();

                conn.setReadTimeout(30 * 1000);
                conn.setConnectTimeout(30 * 1000);
                conn.setRequestMethod("GET");
                // Automatic redirects are turned off so that each 302 target can be captured into
                // currentUrl.
                conn.setInstanceFollowRedirects(false);
                int statusCode = conn.getResponseCode();

                DebugLog.verboseTagged("offer", ">>>>>>>>>>" + statusCode);

                // 手动跟随重定向
                if(statusCode == 302)
                {
                    String location = conn.getHeaderField("Location");
                    currentUrl = location;

                    DebugLog.verboseTagged("offer", ">>>>>2url>" + originalUrl);

                    // Only redirected connections are closed inside the loop; the final connection
                    // stays open for the status and length checks below.
                    conn.disconnect();
                }
                else
                {
                    continued = false;
                }
            }

            // Only a 200 with a length gives the size; getContentLength returns -1 when the server
            // sends no length.
            if(conn.getResponseCode() != HttpURLConnection.HTTP_OK || conn.getContentLength() < 0)
            {
                throw new IOException("HTTP " + conn.getResponseCode() + ", length " + conn.getContentLength());
            }
            fileSize = conn.getContentLength();//根据响应获取文件大小
            conn.disconnect();
        }
        catch(Exception e)
        {
            if(conn != null)
            {
                conn.disconnect();
            }
            e.printStackTrace();
            // With no saved progress there is no size to split: nothing is stored.
            if(!dao.exists(originalUrl))
            {
                return null;
            }
        }

        // Saved rows decide the branch. With no rows, the file is split afresh using the fileSize
        // just read. Existing rows are resumed even if the request above failed, because their
        // sizes come from the table.
        boolean isFirst = !dao.exists(originalUrl);

        if(isFirst)
        {
            return prepareDownload();
        }
        else
        {
            ranges = dao.queryRanges(originalUrl);
            DebugLog.errorTagged("TAG", "not isFirst size=" + ranges.size());
            int totalSize = 0;
            int currentSize = 0;
            for(int i = 0; i < ranges.size(); i++)
            {
                DownloadRange range1 = (DownloadRange)ranges.get(i);
                currentSize = currentSize + range1.getCompleteSize();
                // Each range spans end - start + 1 bytes; for example, 333 to 665 is 333 bytes.
                // The sum therefore restores the full file size.
                totalSize = totalSize + (range1.getEndPos() - range1.getStartPos() + 1);
            }
            // Saved rows that add up to no bytes are discarded and the file is split again.
            if(totalSize <= 0)
            {
                deleteRecords(originalUrl);
                return prepareDownload();
            }
            else
            {
                return new DownloadProgress(totalSize, currentSize, originalUrl);
            }
        }
    }

    /**
     * 开始下载
     */
    public final void start()
    {
        // Does nothing until probe has built or loaded the ranges. It returns at once while a
        // download is running, so a second call starts no duplicate threads.
        if(ranges != null)
        {
            DebugLog.errorTagged("start", "///" + state);
            if(state == 2)
                return;
            state = 2;
            // 已经开始下载,用于控制并发
            DebugLog.errorTagged("start", "///");
            //当使用多个下载时，ranges数据集合可能会有多个数据，那需要遍历这个数据集合
            //然后启动多个下载线程，每个下载线程中负责各自下载区间段的内容
            for(int i = 0; i < ranges.size(); i++)
            {
                DownloadRange range = (DownloadRange)ranges.get(i);
                // Each thread starts at startPos plus the completed count held in its range.
                new DownloadThread(this, range.getThreadId(), range.getStartPos(), range.getEndPos(),
                    range.getCompleteSize(), range.getUrl()).start();
            }
        }
    }

    /**
     * Threads see state 3 at their next read and stop without sending the completion message.
     * Their progress rows stay in the table.
     */
    public final void pause()
    {
        state = 3;
    }

    /**
     * Returns to the initial state 1 and leaves the saved progress rows untouched.
     */
    public final void reset()
    {
        state = 1;
    }

}
