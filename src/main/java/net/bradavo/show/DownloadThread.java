/*
 * Downloads one byte range of a DownloadTask's file on its own thread. It asks the server for the
 * rest of its range with a Range header and writes each chunk at the matching file offset. After
 * every chunk it saves the new completed count. It posts progress, completion or failure messages
 * to the task's handler, with the task info as obj. It checks for a pause by reading the task's
 * state field.
 */
package net.bradavo.show;

import android.os.Message;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import net.bradavo.show.util.DebugLog;

// 下载线程
public final class DownloadThread extends Thread
{
    private int threadId;

    private int startPos;

    private int endPos;

    /**
     * Bytes of this range already written, counted from startPos. When resuming, it starts at the
     * saved value.
     */
    private int downloaded;

    /**
     * The key for the progress rows; the request itself goes to task.currentUrl.
     */
    private String url;

    final DownloadTask task;

    public DownloadThread(DownloadTask downtask, int id, int from, int to, int downloaded, String sourceUrl)
    {
        task = downtask;
        threadId = id;
        startPos = from;
        endPos = to;
        this.downloaded = downloaded;
        url = sourceUrl;
    }// 构造方法结束

    public final void run()
    {
        HttpURLConnection httpConnection = null;
        RandomAccessFile randomAccessFile = null;
        // 暂停时为false，读取完毕时保持true
        boolean isContinue = true;
        InputStream inputStream = null;

        try
        {
            URL requestUrl = new URL(task.currentUrl);
            httpConnection = (HttpURLConnection)requestUrl.openConnection();
            httpConnection.setReadTimeout(60 * 1000);
            httpConnection.setConnectTimeout(60 * 1000);
            httpConnection.setRequestMethod("GET");

            // Example: range 333-665 with 100 bytes done requests bytes=433-665. The file pointer
            // below is placed at the same offset, 433, so the bytes land where they belong.
            httpConnection.setRequestProperty("Range", "bytes=" + (startPos + downloaded) + "-" + endPos);
            // Mode rwd writes file content through to storage on every write, so the data is
            // stored before the progress row that counts it is updated.
            randomAccessFile = new RandomAccessFile(task.filePath, "rwd");
            randomAccessFile.seek(startPos + downloaded);

            DebugLog.verboseTagged("offer", httpConnection);

            inputStream = httpConnection.getInputStream();
            // Each read takes up to 50 KB, but a read may return fewer bytes; offset holds the
            // actual count.
            byte[] buffer = new byte[50 * 1024];
            int offset = 0;
            int count = 0;

            while((offset = inputStream.read(buffer)) != -1)
            {
                // The pause check comes after a read but before the write, so the chunk just read
                // is neither written nor counted.
                if(task.state == 3)
                {
                    isContinue = false;
                    break;
                }

                DebugLog.errorTagged("xxx", "/" + threadId + "/" + offset + "/" + url);

                randomAccessFile.write(buffer, 0, offset);
                downloaded += offset;
                // Progress is saved after each chunk, so the stored count matches what has been
                // written.
                task.dao.updateProgress(threadId, downloaded, url);

                count++;
                // Sends a what 1 progress message every fifth chunk, then resets the counter.
                if(count % 5 == 0)
                {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = task.info;
                    msg.arg2 = task.id;
                    task.handler.sendMessage(msg);
                    count = 0;
                }
            }// 循环判断结束
            // Sent as what 3 when the stream ends without a pause. Every thread sends its own, so
            // a task with several threads posts it once per thread.
            if(isContinue)
            {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = task.info;
                msg.arg2 = task.id;
                task.handler.sendMessage(msg);
            }
        }
        catch(Exception exception)
        {
            synchronized(task)
            {
                task.errorCount++;
                // Failure is reported once, when every thread has failed: what -1 with the task id in
                // arg1, not arg2. state 1 lets start() run again.
                if(task.errorCount >= task.threadCount)
                {
                    task.state = 1;
                    Message msg = Message.obtain();
                    msg.what = -1;
                    msg.obj = task.info;
                    msg.arg1 = task.id;
                    task.handler.sendMessage(msg);
                }
            }
            exception.printStackTrace();
        }// 方法异常结束
        finally
        {
            // The stream, the file and the connection are closed whether the range finished,
            // paused or failed.
            try
            {
                if(inputStream != null)
                {
                    inputStream.close();
                }
                if(randomAccessFile != null)
                {
                    randomAccessFile.close();
                }
                httpConnection.disconnect();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }// 方法结束
}// 类定义结束
