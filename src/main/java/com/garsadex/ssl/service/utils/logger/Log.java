package com.garsadex.ssl.service.utils.logger;

import android.content.Context;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes each message to the platform logger and to a buffered file in app storage. The file
 * rotates to a single old copy once it reaches LOG_SIZE_LIMIT (128 * 1024 = 131072 bytes).
 */
public class Log {
	public final static int	DEBUG	= 1;
	public final static int	INFO	= 2;
	public final static int	WARN	= 3;
	public final static int	ERROR	= 4;

	private final static String	LOG_FILE_NAME	= "AndroidClient.log";
	private final static String	OLD_LOG_FILE_NAME	= "AndroidClient.old.log";
	/**
	 * The size is counted in characters of the buffer, not encoded bytes, so non-ASCII text can
	 * push the real file past this limit.
	 */
	private final static long		LOG_SIZE_LIMIT	= 128 * 1024;
	/**
	 * The buffer is written to the file once every 20 entries; anything still in the buffer is
	 * lost if the process dies first.
	 */
	private final static int		FLUSH_LOG_INTERVAL	= 20;
	private final static boolean	PRINT_TID = true;				    // We want TID
	private final static boolean	PRINT_FILE_LINE = true;			// We want the file name/line

	private final static String	TAG	= Log.class.getSimpleName();
	private final static CharSequence	LV_ERROR = "ERROR";
	/**
	 * The leading spaces pad " WARN" and " INFO" to the five characters of "ERROR" and "DEBUG", so
	 * the columns line up.
	 */
	private final static CharSequence	LV_WARN = " WARN";
	private final static CharSequence	LV_INFO = " INFO";
	private final static CharSequence	LV_DEBUG = "DEBUG";
	
	private static Context mContext = null;

	private static FileOutputStream mLogFile = null;
	private static SimpleDateFormat mDateFormat = null;

	private static StringBuilder	mLogBuffer = null;
	private static int			mBufferCount = 0;
	private static long			mLogFileSize = 0;
	
	/**
	 * A message is written only when its level constant is at least LEVEL, so the default INFO
	 * drops debug output.
	 */
	public static int LEVEL = INFO;				// Default logging level.

	public static void SCOV() {
	}

	/*
	 * Close the log file and clean up state accordingly
	 */
	private static void closeLogFile() {
		// This runs when init was never called or the file was already closed.
		if (mLogFile == null) {
			com.garsadex.bugreport.logger.Log.warn(TAG, "Trying to close file pointer null, not initialized?!");
		} else {
			try {
				// No harm in flushing the buffer again
				if (mLogBuffer.length() > 0) {
					mLogFile.write(mLogBuffer.toString().getBytes());
					mLogFileSize += mLogBuffer.length();
					mLogBuffer.setLength(0);
					mBufferCount = 0;
				}

				mLogFile.flush();
				mLogFile.close();
				mLogFile = null;
			} catch (IOException e) {
				com.garsadex.bugreport.logger.Log.warn(TAG, "Unable to close log file!", e);
			}

			// Do we need to rename
			if (mLogFileSize >= LOG_SIZE_LIMIT) {
				mContext.deleteFile(OLD_LOG_FILE_NAME);
				File oldFile = mContext.getFileStreamPath(LOG_FILE_NAME);
				File newFile = mContext.getFileStreamPath(OLD_LOG_FILE_NAME);
				oldFile.renameTo(newFile);
			}
		}
	}

	/**
	 * Write a debugging log message.
	 *
	 * @param from
	 *            The module. (define your own module)
	 * @param message
	 *            The formatted text
	 */
	public static void debug(String from, String message) {
		// Stack frame [1] is the caller of this method, giving the file and line that logged the
		// message.
		if( DEBUG >= LEVEL ) {
			Throwable call = new Throwable();
			String sfl = "";
			if( PRINT_FILE_LINE )
				sfl = String.format("%s {%s:%d}", message, call.getStackTrace()[1].getFileName(), call.getStackTrace()[1].getLineNumber());
			else
				sfl = message;
	
			String threadInfo = "";
			if( PRINT_TID ) {
				long tid = Thread.currentThread().getId();
				threadInfo = String.format("[tid=%d] %s", tid, sfl);
			}
			else
				threadInfo = sfl;
	
			// Both the platform log and the file receive the tag with the prefix added.
			from = "SFSDK_" + from;
			com.garsadex.bugreport.logger.Log.debug(from, threadInfo);
			writeLog(LV_DEBUG, from, threadInfo);
		}
	}
	
	/**
	 * Write a debugging log message.
	 *
	 * @param from
	 *            The module. (define your own module)
	 * @param message
	 *            The formatted text
	 * @param tr
	 *            Throwable to print
	 */
	public static void debug(String from, String message, Throwable tr) {
		if( DEBUG >= LEVEL ) {
			Throwable call = new Throwable();
			String sfl = "";
			if( PRINT_FILE_LINE )
				sfl = String.format("%s {%s:%d}", message, call.getStackTrace()[1].getFileName(), call.getStackTrace()[1].getLineNumber());
			else
				sfl = message;
	
			String threadInfo = "";
			if( PRINT_TID ) {
				long tid = Thread.currentThread().getId();
				threadInfo = String.format("[tid=%d] %s", tid, sfl);
			}
			else
				threadInfo = sfl;
	
			from = "SFSDK_" + from;
			com.garsadex.bugreport.logger.Log.debug(from, threadInfo, tr);
			// Only the throwable's message is written to the file; the stack trace goes just to
			// the platform logger.
			writeLog(LV_DEBUG, from, threadInfo+':'+tr.getMessage());
		}
	}
	
	/**
	 * Write an error log message.
	 *
	 * @param from
	 *            The module. (define your own module)
	 * @param message
	 *            The formatted text
	 */
	public static void error(String from, String message) {
		if( ERROR >= LEVEL ) {
			Throwable call = new Throwable();
			String sfl = "";
			if( PRINT_FILE_LINE )
				sfl = String.format("%s {%s:%d}", message, call.getStackTrace()[1].getFileName(), call.getStackTrace()[1].getLineNumber());
			else
				sfl = message;
	
			String threadInfo = "";
			if( PRINT_TID ) {
				long tid = Thread.currentThread().getId();
				threadInfo = String.format("[tid=%d] %s", tid, sfl);
			}
			else
				threadInfo = sfl;
	
			from = "SFSDK_" + from;
			com.garsadex.bugreport.logger.Log.error(from, threadInfo);
			writeLog(LV_ERROR, from, threadInfo);
		}
	}
	
	/**
	 * Write an error log message.
	 *
	 * @param from
	 *            The module. (define your own module)
	 * @param message
	 *            The formatted text
	 * @param tr
	 *            Throwable to print
	 */
	public static void error(String from, String message, Throwable tr) {
		if( ERROR >= LEVEL ) {
			Throwable call = new Throwable();
			String sfl = "";
			if( PRINT_FILE_LINE )
				sfl = String.format("%s {%s:%d}", message, call.getStackTrace()[1].getFileName(), call.getStackTrace()[1].getLineNumber());
			else
				sfl = message;
	
			String threadInfo = "";
			if( PRINT_TID ) {
				long tid = Thread.currentThread().getId();
				threadInfo = String.format("[tid=%d] %s", tid, sfl);
			}
			else
				threadInfo = sfl;
	
			from = "SFSDK_" + from;
			com.garsadex.bugreport.logger.Log.error(from, threadInfo, tr);
			writeLog(LV_ERROR, from, threadInfo+':'+tr.getMessage());
		}
	}
	
	/**
	 * Flush the log buffer.
	 */
	public static void flush() {
		try {
			synchronized( Log.class ){
				// Now flush buffer pending writes to the log file
				if( mLogBuffer.length() > 0 ) {
					mLogFile.write(mLogBuffer.toString().getBytes());
					mLogFileSize += mLogBuffer.length();
					mLogBuffer.setLength(0);
					mBufferCount = 0;
				}
				mLogFile.flush();
		
				// Check for rotation
				if( mLogFileSize >= LOG_SIZE_LIMIT ) {
					mLogFile.close();
					mContext.deleteFile(OLD_LOG_FILE_NAME);
					File oldFile = new File(mContext.getFilesDir(), OLD_LOG_FILE_NAME);
					File newFile = mContext.getFileStreamPath(LOG_FILE_NAME);
					newFile.renameTo(oldFile);
					openLogFile(LOG_FILE_NAME);
				}
			}
		} catch (IOException e) {
			com.garsadex.bugreport.logger.Log.warn(TAG, "Unable to flush log file!", e);
		}
	}

	/**
	 * Get platform device information.
	 *
	 * @return The platform device info.
	 */
	public static String getDeviceInfo() {
		String result = String.format(
				"Android version: %s(%s), API: %d\nManufacturer:    %s\nModel:           %s\nProduct:         %s\nID:              %s\nBoard/CPU:       %s/%s\n",
				Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL,
				Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL,
				Build.PRODUCT, Build.ID, Build.BOARD, Build.CPU_ABI);

		return result;
	}

	/**
	 * Get system logcat buffer.
	 *
	 * @return The system logcat.
	 */
	public static String getLogcat() {
		BufferedReader reader;
		String line;
		// The initial capacity only avoids early regrowth; longer logcat output still fits.
		StringBuilder result = new StringBuilder(66560);
		try {
			// Read the system log
			Process sysLog = Runtime.getRuntime().exec("logcat -d -v threadtime");
			reader = new BufferedReader(new InputStreamReader(sysLog.getInputStream()));
			while ((line = reader.readLine()) != null)
				result.append(line).append('\n');
		} catch (IOException e) {
			com.garsadex.bugreport.logger.Log.error(TAG, "Unable to fetch system logcat!", e);
			// Returns null on failure, never a partial log.
			return null;
		}

		return result.toString();
	}

	/**
	 * Write an informational log message.
	 *
	 * @param from
	 *            The module. (define your own module)
	 * @param message
	 *            The formatted text
	 */
	public static void info(String from, String message) {
		if( INFO >= LEVEL ) {
			Throwable call = new Throwable();
			String sfl = "";
			if( PRINT_FILE_LINE )
				sfl = String.format("%s {%s:%d}", message, call.getStackTrace()[1].getFileName(), call.getStackTrace()[1].getLineNumber());
			else
				sfl = message;
	
			String threadInfo = "";
			if( PRINT_TID ) {
				long tid = Thread.currentThread().getId();
				threadInfo = String.format("[tid=%d] %s", tid, sfl);
			}
			else
				threadInfo = sfl;
	
			from = "SFSDK_" + from;
			com.garsadex.bugreport.logger.Log.info(from, threadInfo);
			writeLog(LV_INFO, from,  threadInfo);
		}
	}

	/**
	 * Write an informational log message.
	 *
	 * @param from
	 *            The module. (define your own module)
	 * @param message
	 *            The formatted text
	 * @param tr
	 *            Throwable to print
	 */
	public static void info(String from, String message, Throwable tr) {
		if( INFO >= LEVEL ) {
			Throwable call = new Throwable();
			String sfl = "";
			if( PRINT_FILE_LINE )
				sfl = String.format("%s {%s:%d}", message, call.getStackTrace()[1].getFileName(), call.getStackTrace()[1].getLineNumber());
			else
				sfl = message;
	
			String threadInfo = "";
			if( PRINT_TID ) {
				long tid = Thread.currentThread().getId();
				threadInfo = String.format("[tid=%d] %s", tid, sfl);
			}
			else
				threadInfo = sfl;
	
			from = "SFSDK_" + from;
			com.garsadex.bugreport.logger.Log.info(from, threadInfo, tr);
			writeLog(LV_INFO, from, threadInfo+':'+tr.getMessage());
		}
	}
	
	/**
	 * Initialize the log facilities.
	 *
	 * @param context
	 *            The context used to access the log files.
	 * @throws FileNotFoundException
	 */
	public static void init(Context context) throws FileNotFoundException {
		// Only the first call takes effect; later calls, even with another context, are ignored.
		if( null == mContext ) {
			mContext = context;
			mDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
			mLogBuffer = new StringBuilder(512);
			mBufferCount = 0;
			openLogFile(LOG_FILE_NAME);
			// This runs after the file is opened so this first message reaches the file as well.
			info(TAG, "Log module initialized.");
		}
	}

	/*
	 * Open (or create) a log file
	 */
	private static void openLogFile(String logFile) throws FileNotFoundException {
		// The size is always read from LOG_FILE_NAME, whatever name is passed in, so appended
		// writes continue the existing count.
		File f = mContext.getFileStreamPath(LOG_FILE_NAME);
		mLogFileSize = f.length();
		// MODE_APPEND keeps earlier contents across restarts instead of truncating.
		mLogFile = mContext.openFileOutput(logFile, Context.MODE_APPEND);
	}

	/**
	 * Pack log files and other diagnostic information.
	 *
	 * @param zipFile
	 *            The output Zipped file.
	 * @throws IOException
	 */
	public static void packLogs(File zipFile) throws IOException {
		ZipOutputStream zipStream = null;
		FileInputStream log = null;
		int n;
		byte buffer[] = new byte[8192];

		try {
			synchronized( Log.class ){
				// Closing writes out the pending buffer first, so the archive includes the latest
				// entries.
				closeLogFile();
				FileOutputStream fos = new FileOutputStream(zipFile, false);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				zipStream = new ZipOutputStream(bos);
				InputStream sysLog;
		
				if( mContext.getFileStreamPath(LOG_FILE_NAME).exists() ) {
					// Pack the current log file
					zipStream.putNextEntry( new ZipEntry(LOG_FILE_NAME) );
					log = mContext.openFileInput(LOG_FILE_NAME);
					while ((n = log.read(buffer)) > 0)
						zipStream.write(buffer, 0, n);
					zipStream.flush();
					zipStream.closeEntry();
					log.close();
				}
		
				if( mContext.getFileStreamPath(OLD_LOG_FILE_NAME).exists() ) {
					// And throw on the old log file for good measure
					zipStream.putNextEntry( new ZipEntry(OLD_LOG_FILE_NAME) );
					log = mContext.openFileInput(OLD_LOG_FILE_NAME);
					while ((n = log.read(buffer)) > 0)
						zipStream.write(buffer, 0, n);
					zipStream.flush();
					zipStream.closeEntry();
					log.close();
				}
		
				// A logcat failure is logged but does not stop the remaining entries from being
				// packed.
				try {
					// Grab system log.
					Process sysLogProc = Runtime.getRuntime().exec("logcat -d -v threadtime");
					sysLog = sysLogProc.getInputStream();
					zipStream.putNextEntry(new ZipEntry("logcat.log"));
					while ((n = sysLog.read(buffer)) > 0)
						zipStream.write(buffer, 0, n);
					zipStream.flush();
					zipStream.closeEntry();
				} catch (IOException e) {
					com.garsadex.bugreport.logger.Log.error(TAG, "Unable to get system logcat.", e);
				}
		
				String deviceInfo = Log.getDeviceInfo();
				if (deviceInfo != null) {
					// Write the device information
					zipStream.putNextEntry(new ZipEntry("DeviceInfo.log"));
					zipStream.write(deviceInfo.getBytes());
					zipStream.flush();
					zipStream.closeEntry();
				}
		
				zipStream.finish();
				zipStream.close();
				// Reopening only happens on success; after an IOException, mLogFile stays null and
				// writeLog drops entries until the file is opened again.
				openLogFile(LOG_FILE_NAME);
			}
		} catch (IOException e) {
			com.garsadex.bugreport.logger.Log.error(TAG, "Unable to pack log files!", e);
			throw e;
		} finally {
			if( null != zipStream )
				zipStream.close();
			if( null != log )
				log.close();
		}
	}
	
	/**
	 * Shutdown the debug module and close any open log files.
	 */
	public static void shutdown() {
		closeLogFile();
	}
	
	/**
	 * Write a warning log message.
	 *
	 * @param from
	 *            The module. (define your own module)
	 * @param message The formatted text
	 */
	public static void warn(String from, String message) {
		if( WARN >= LEVEL ) {
			Throwable call = new Throwable();
			String sfl = "";
			if( PRINT_FILE_LINE )
				sfl = String.format("%s {%s:%d}", message, call.getStackTrace()[1].getFileName(), call.getStackTrace()[1].getLineNumber());
			else
				sfl = message;
	
			String threadInfo = "";
			if( PRINT_TID ) {
				long tid = Thread.currentThread().getId();
				threadInfo = String.format("[tid=%d] %s", tid, sfl);
			}
			else
				threadInfo = sfl;
	
			from = "SFSDK_" + from;
			com.garsadex.bugreport.logger.Log.warn(from, threadInfo);
			writeLog(LV_WARN, from, threadInfo);
		}
	}
	
	/**
	 * Write a warning log message.
	 *
	 * @param from
	 *            The module. (define your own module)
	 * @param message
	 *            The formatted text
	 * @param tr
	 *            Throwable to print
	 */
	public static void warn(String from, String message, Throwable tr) {
		if( WARN >= LEVEL ) {
			Throwable call = new Throwable();
			String sfl = "";
			if( PRINT_FILE_LINE )
				sfl = String.format("%s {%s:%d}", message, call.getStackTrace()[1].getFileName(), call.getStackTrace()[1].getLineNumber());
			else
				sfl = message;

			String threadInfo = "";
			if( PRINT_TID ) {
				long tid = Thread.currentThread().getId();
				threadInfo = String.format("[tid=%d] %s", tid, sfl);
			}
			else
				threadInfo = sfl;

			from = "SFSDK_" + from;
			com.garsadex.bugreport.logger.Log.warn(from, threadInfo, tr);
			writeLog(LV_WARN, from, threadInfo+':'+tr.getMessage());
		}
	}
	
	/*
	 * Write data to the log
	 */
	private static void writeLog(CharSequence level, String from, String message) {
		// Messages logged before init, or while the file is closed, reach only the platform
		// logger.
		if( mLogFile != null ) {
			synchronized( Log.class ){
				// Formatted entry includes date-time, log level, thread tag and actual log message
				String ts = mDateFormat.format(new Date());
				mLogBuffer.append(ts).append(" [").append(level).append("] [").append(from).append("] ").append(message).append('\n');

				// The flush happens inside the same lock, so the buffer cannot change between the
				// count and the write.
				mBufferCount++;
				if( mBufferCount >= FLUSH_LOG_INTERVAL ) {
					flush();
				}
			}
		}
	}
}
