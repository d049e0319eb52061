/*
 * Copies this app's logcat lines into timestamped text files in the external cache directory on a
 * background thread. start checks the external-storage write permission and launches the thread.
 * The thread runs logcat through a shell, filtered by the process id, reads its output line by
 * line and writes each line to the current file, rolling to a new file past 10 MB. stop clears the
 * running flag, interrupts the thread and destroys the logcat process so the blocked read returns,
 * and the thread's finally block then closes the writers, the reader and the process. running and
 * process are volatile because both the caller's thread and the worker touch them.
 */
package com.lanvevik.plugin.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description:
 * <p>
 * 保存logcat日志
 */
public class LogFile {

  /**
   * The roll-over threshold is 10 * MB = 10485760 bytes.
   */
  private final static int MB = 1024 * 1024;
  private Thread thread;
  private volatile boolean running;

  private File outputFile;
  private FileOutputStream fileOutputStream;
  private OutputStreamWriter outputStreamWriter;
  private BufferedWriter writer;
  private BufferedReader bufferedReader;

  private volatile Process process;
  private String command;

  public void start(final Context context) {
    boolean permission = (context.getPackageManager().
        checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
            context.getPackageName()) == PackageManager.PERMISSION_GRANTED);

    // Without permission no thread starts, and stop then does nothing because thread stays null.
    if (!permission) {
      Log.e("cc_flutter","LogFile, permission not Granted");
      return;
    }
    // Set before the thread starts, so the loop's first check sees true.
    running = true;
    thread = new Thread(new Runnable() {
      @Override
      public void run() {
        saveLogcatToFile(context);
      }
    });
    thread.start();
    Log.e("cc_flutter","LogFile,start");
  }

  public void stop() {
    if (thread != null) {
      running = false;
      thread.interrupt();
      // ends the blocked read of logcat's output
      if (process != null) {
        process.destroy();
      }
      Log.e("cc_flutter","LogFile,stop");
    }
  }

  /**
   * 将logcat输出到文件
   *
   * @param context context上下文
   */
  private void saveLogcatToFile(Context context) {
    try {
      createFile(context, getFileName());
      // doLogcat must run before openStream, because the reader is built on this process's output.
      doLogcat(); // start printLog
      openStream(outputFile.getAbsolutePath());
      // running is tested after readLine returns, so a line read after stop is dropped, not
      // written.
      for (String line; (line = bufferedReader.readLine()) != null && running; ) {
        // 单个文件超过10MB时切换到新文件
        if (outputFile.length() > 10 * MB) {
          closeStream();
          createFile(context, getFileName());
          openStream(outputFile.getAbsolutePath());
        }
        writer.write(line + "\n");
        // Flushing every line keeps the file current even if the process dies without reaching the
        // finally block.
        writer.flush();
      }
    } catch (Exception e) {
      Log.e("cc_flutter", "saveLogcatToFile Exception:" + e.toString());
    } finally {
        Log.e("cc_flutter", "saveLogcatToFile finally");
        // The finally block runs on every exit: end of logcat output, stop, or an exception such
        // as a null process in openStream.
        running = false;
        closeStream();
        try {
          if (bufferedReader != null) {
            bufferedReader.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (process != null) {
          process.destroy();
        }
    }
  }

  private String getFileName() {
    // File names have one-second precision.
    return "log_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
        .format(new Date(System.currentTimeMillis())) + ".txt";
  }

  private String createFile(Context context, String fileName) {
    outputFile = new File(context.getExternalCacheDir(), fileName);
    try {
      // If the file already exists, createNewFile returns false and the existing file is reused;
      // callers ignore the returned path.
      outputFile.createNewFile();
      return outputFile.getAbsolutePath();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  private void closeStream() {
    try {
      // The outermost writer is closed first so its buffered text is flushed before the inner
      // streams close.
      if (writer != null) {
        writer.close();
      }
      if (outputStreamWriter != null) {
        outputStreamWriter.close();
      }
      if (fileOutputStream != null) {
        fileOutputStream.close();
      }
      Log.e("cc_flutter", "closeStream");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void openStream(String filename) {
    try {
      // one reader for the whole process, so a new file takes none of its buffered lines
      if (bufferedReader == null) {
        bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      }
      fileOutputStream = new FileOutputStream(
          filename);
      outputStreamWriter = new OutputStreamWriter(fileOutputStream);
      writer = new BufferedWriter(outputStreamWriter);
      Log.e("cc_flutter", "openStream");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }

  private Process doLogcat() {
    try {
      int pid = android.os.Process.myPid();
      // grep keeps any line that contains the pid's digits.
      command = "logcat | grep " + pid;
      // 管道需要由shell解析
      process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
      Log.e("cc_flutter", "android.os.Process.myPid:" + pid);
      Log.e("cc_flutter", "outputFile:" + outputFile.getAbsolutePath());
    } catch (IOException e) {
      e.printStackTrace();
    }
    // If exec fails, process stays null, and openStream's use of it ends the worker through the
    // catch in saveLogcatToFile.
    return process;
  }

}
