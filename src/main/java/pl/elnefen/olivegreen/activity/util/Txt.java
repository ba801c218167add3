/*
 * Static text helpers shared across the app: resource lookup, trimming, truncation, joining,
 * file-name and size formatting, turning exceptions into messages, debug-only logging and
 * ready-made alert dialogs. Resources, the debug flag and preferences are reached through the
 * MyApp accessors. formatDate relies on the DateFormat that init creates, so init has to run
 * before the first date is formatted. The dialog helpers delegate downward: int-message overloads
 * resolve the text through the Context and hand it to the String overloads, which build and show
 * the AlertDialog.
 */
package pl.elnefen.olivegreen.activity.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.Date;

import pl.elnefen.olivegreen.R;
import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.elnefen_old.learn.DateInDays;

public class Txt
{
    private static DateFormat df;
    private static EditText et;

    public static void init()
    {
        df = DateFormat.getDateInstance();
    }

    /** Returns string in current active language from strings.xml */
    public static String get(int resId)
    {
        return MyApp.app().getResources().getString(resId);
    }
    /** Returns string with parameters in current active language from strings.xml */
    public static String get(int resId, Object... args)
    {
        return MyApp.app().getResources().getString(resId, args);
    }

    public static String getExtension(String fileName)
    {
    	// Splits only at the last dot that has at least one non-dot char after it. Examples:
    	// a.tar.gz gives gz, README and name. give an empty string, and .bashrc gives bashrc
    	// because the empty leading piece still counts.
    	String []s = fileName.split("\\.(?=[^\\.]+$)");
    	return s.length > 1 ? s[1] : "";
    }


    /** Returns n characters from specified string */
    public static String getFirstNChars(String str, int n)
    {
    	return getFirstNChars(str, n, true);
    }

    /** Returns n characters from specified string */
    public static String getFirstNChars(String str, int n, boolean ellipsis)
    {
        // Null, and strings already within n chars, come back unchanged with no ellipsis.
        if( str == null || n >= str.length() )
            return str;

		// Below 4 there is no room for any text before the three dots, so an empty string is
		// returned.
		if( ellipsis && n < 4 )
			return "";

		str = str.substring(0, n);
		// Walks back to the last whitespace so the text ends on a word boundary; if that space
		// follows a one-letter word past index 4, the cut moves two more places back. Example: Go
		// to a shop with n=9 gives Go to a s; space at 7, letter at 6, space at 5, so i=5 and the
		// result is Go to...
		for(int i=str.length()-1; i>=0; --i)
	    {
	    	if( Character.isWhitespace(str.charAt(i) ) )
	    	{
	    		if( i > 4 && Character.isLetter(str.charAt(i-1)) && Character.isWhitespace(str.charAt(i-2) ) )
	    			i -= 2;
		    	str = str.substring(0, i);
				if(ellipsis)
					str += "...";

				return str;
			}
	    }

		// No whitespace in the first n chars: n-3 chars plus the dots keeps the result exactly n
		// long.
		if( ellipsis )
			return str.substring(0, str.length() - 3) + "...";
		else
			return str.substring(0, str.length());
    }

    @SuppressLint("DefaultLocale")
	public static String formatFileSize(long sz)
    {
    	double l = sz;
    	String unit = "B";
    	// Strict > keeps exactly 1024 as 1024.00 B, while 1536 becomes 1.50 KB. GB is the largest
    	// unit, and %.2f uses the default locale, so the decimal mark may be a comma.
    	if( l > 1024 )
    	{
    		l /= 1024;
    		unit = "KB";
    	}
    	if( l > 1024 )
    	{
    		l /= 1024;
    		unit = "MB";
    	}
    	if( l > 1024 )
    	{
    		l /= 1024;
    		unit = "GB";
    	}
    	return String.format("%.2f %s", l, unit);
    }
    
    public static String formatDate(java.util.Date date)
    {
        // Null and the DateInDays.ZERO_DATE day both show as a dash.
        return date == null || DateInDays.isSame(date, DateInDays.ZERO_DATE) ? "-" : df.format(date);
    }

    public static String formatException(Throwable ex)
    {
    	// Keeps only the simple class name and adds a non-empty message on a new line. Example:
    	// java.net.SocketException with message Broken pipe becomes SocketException, a newline,
    	// then Broken pipe.
    	String res = ex.getClass().getName();
		int pos = res.lastIndexOf(".");
		if( pos > 0 )
			res = res.substring(pos + 1);

		if( !Txt.isEmpty(ex.getMessage()) )
			res += "\n" + ex.getMessage();

		return res;
    }

    public static String formatException(int stringId, Throwable ex)
    {
        // SQLiteDiskIOException is itself an SQLiteException, so it must be tested before the
        // generic SQLite branch. An SQLiteException whose message starts with no such or table
        // maps to the version message; any other falls through.
        if (ex instanceof SQLiteDiskIOException)
        {
            return MyApp.context().getString(R.string.error_sql_diskio);
        }
        else if (ex instanceof SocketTimeoutException)
        {
            return MyApp.context().getString(R.string.error_server_timeout);
        }
        else if (ex instanceof UnknownHostException)
        {
            return MyApp.context().getString(R.string.error_connection_problem);
        }
        else if (ex instanceof SQLiteException)
        {
            String info = ex.getMessage();
            if (info != null && (info.startsWith("no such") || info.startsWith("table")))
                return MyApp.context().getString(R.string.error_sql_version);
        }

        // Fallback: the stringId resource serves as a format pattern whose placeholder receives
        // the class-and-message text.
        String errorStr = MyApp.context().getString(stringId);
        return String.format(errorStr, formatException(ex));
    }

	/**
	 * Whitespace-only text is not treated as empty.
	 */
	public static boolean isEmpty(CharSequence str)
	{
		if (str == null)
			return true;
		else if (str.length() == 0)
			return true;
		else
			return false;
	}

    public static String trim(CharSequence value, char trimChar)
    {
        return trimEnd( trimStart(value, trimChar), trimChar );
    }

    public static String trimStart(CharSequence value, char trimChar)
    {
        String val = value.toString();
        if (val == null)
            return null;
        else if (val.length() == 0)
            return val;
        else if (val.indexOf(trimChar) == 0)
        {
            // Runs only when the first char is trimChar; x ends as the last index of the leading
            // run. Example: --ab- with - gives x=1 and returns ab-; text made only of trimChar
            // returns an empty string.
            int x = -1;
            char[] c = val.toCharArray();
            for(int i = 0; i < c.length; ++i)
            {
                if( c[i] != trimChar )
                    break;
                x = i;
            }
            val = val.substring(x + 1);
        }
        return val;
    }

    public static String trimEnd(CharSequence value, char trimChar)
    {
        String val = value.toString();
        if (val == null)
            return null;
        else if (val.length() == 0)
            return val;
        else if (val.lastIndexOf(trimChar) == val.length() - 1)
        {
            // Runs only when the last char is trimChar; y ends as the first index of the trailing
            // run and becomes the cut point, so ab-- gives y=2 and returns ab.
            int y = -1;
            char[] c = val.toCharArray();
            for(int i = c.length - 1; i >= 0; --i)
            {
                if( c[i] != trimChar )
                    break;
                y = i;
            }
            val = val.substring(0, y);
        }
        return val;
    }



	public static String join(CharSequence[] value, CharSequence separator)
	{
		if( value == null )
			throw new IllegalArgumentException(); 

		StringBuilder buf = new StringBuilder();
		for(int i=0; i<value.length; i++)
		{
			if( value[i] == null )
				continue;
			
			// A separator goes in only once the buffer holds text, and nulls are skipped: a, null,
			// b joined with a comma gives a,b. Empty entries at the start leave no trace, while a
			// later empty entry yields two separators in a row.
			if( buf.length() > 0 )
				buf.append(separator);
			
			buf.append(value[i]);
		}
		return buf.toString();
	}

	public static String join(int[] value, CharSequence separator)
	{
		if( value == null )
			throw new IllegalArgumentException(); 

		StringBuilder buf = new StringBuilder();
		for(int i=0; i<value.length; i++)
		{
			// Each int prints at least one char, so every value after the first gets one
			// separator: 1,2,3.
			if( buf.length() > 0 )
				buf.append(separator);
			
			buf.append(value[i]);
		}
		return buf.toString();
	}

    /**
     * Returns file name from path - removing path and extension
     * eg. /home/to/desktop/xxx.txt -> xxx
     * @param path path to file
     */
    public static String getNameFromPath(String path)
    {
        // Backslashes become slashes so both path styles split at the last slash; the name is then
        // cut at its last dot. C:\dir\x.tar.gz gives x.tar, while readme, having no dot, gives an
        // empty string.
        path = path.replaceAll("\\\\", "/");
        int idx = path.lastIndexOf("/");
        path = idx >= 0 ? path.substring(idx + 1) : path;
        String []s = path.split("\\.(?=[^\\.]+$)");
        return s.length > 1 ? s[0] : "";
    }
    
    public static String stripHtml(String html)
    {
        // Html.fromHtml parses the markup and toString drops the styling, leaving plain text with
        // entities decoded.
        return Html.fromHtml(html).toString();
    }

    public static String escapeHtml(String html)
    {
        return TextUtils.htmlEncode(html);
    }

    /** Logs message to console in debug mode */
    public static void log(String pref, String msg)
    {
        // Only a debuggable build logs, at verbose level. The formatting overloads below build
        // their message before reaching this check.
        if(MyApp.app().isApplicationDebuggable())
            Log.v(pref, msg);
    }
    /** Logs message to console in debug mode */
    public static void log(String msg)
    {
        log("", msg);
    }

    /** Logs message to console in debug mode */
    public static void log(String pref, String msg, Object arg)
    {
        log(pref, String.format(msg, arg));
    }
    /** Logs message to console in debug mode */
    public static void log(String pref, String msg, Object arg1, Object arg2)
    {
        log(pref, String.format(msg, arg1, arg2));
    }
    /** Logs message to console in debug mode */
    public static void log(String pref, String msg, Object arg1, Object arg2, Object arg3)
    {
        log(pref, String.format(msg, arg1, arg2, arg3));
    }

    public static void logException(Throwable e)
    {
        if( MyApp.app().isApplicationDebuggable() )
            Log.e("Txt", String.format("****** %s ******", Txt.formatException(e)), e);

        // Independent of the debuggable check, so one call can both log and pass the exception to
        // the app's exception handler when the debug-mode preference is on.
        if( MyApp.prefs().getBool("debug-mode") )
            MyApp.exceptionHandler().dumpException(e);
    }

    public interface OnRequestResult
    {
        void onRequestResult(int requestCode, String value);
    }



    public static void MessageInfo(Context ctx, int messageId)
    {
        MessageInfo(ctx, messageId, null);
    }

    public static void MessageInfo(Context ctx, String text)
    {
        MessageInfo(ctx, text, null);
    }

    public static void MessageInfo(Context ctx, int messageId, final DialogInterface.OnClickListener onOk)
    {
        MessageInfo(ctx, ctx.getString(messageId), onOk);
    }

    public static void MessageInfo(Context ctx, String text, final DialogInterface.OnClickListener onOk)
    {
        // Cancelling, for example with the back key, is forwarded to onOk with BUTTON_NEGATIVE, so
        // one listener sees both ways of closing and tells them apart by which; with a null onOk
        // both just close the dialog.
        new AlertDialog.Builder(ctx)
                .setPositiveButton(R.string.ok, onOk)
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        if( onOk != null )
                            onOk.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                })
                .setTitle(R.string.title_info)
                .setMessage(text)
                .show();
    }

    public static void MessageRequest(Context ctx, int messageId, final DialogInterface.OnClickListener onClick)
    {
        MessageRequest(ctx, ctx.getString(messageId), onClick);
    }

    public static void MessageRequest(Context ctx, String text, final DialogInterface.OnClickListener onClick)
    {
        // One listener serves both buttons, told apart by which. Not cancelable, so the back key
        // does not close it and the user has to pick a button.
        new AlertDialog.Builder(ctx)
                .setPositiveButton(R.string.ok, onClick)
                .setNegativeButton(R.string.cancel, onClick)
                .setTitle(R.string.title_request)
                .setCancelable(false)
                .setMessage(text)
                .show();
    }
    public static void MessageRequest_OK(Context ctx, int messageId, final DialogInterface.OnClickListener onOk)
    {
        MessageRequest_OK(ctx, ctx.getString(messageId), onOk);
    }

    public static void MessageRequest_OK_Cancel(Context ctx, String text, final DialogInterface.OnClickListener onOk, final DialogInterface.OnClickListener onCancel)
    {
        // Cancelable with no cancel listener, so closing via back reaches neither listener.
        new AlertDialog.Builder(ctx)
                .setPositiveButton(R.string.ok, onOk)
                .setNegativeButton(R.string.cancel, onCancel)
                .setTitle(R.string.title_request)
                .setCancelable(true)
                .setMessage(text)
                .show();
    }
    public static void MessageRequest_OK(Context ctx, String text, final DialogInterface.OnClickListener onOk)
    {
        // The Cancel button and the back key just close the dialog; only OK reaches onOk.
        new AlertDialog.Builder(ctx)
                .setPositiveButton(R.string.ok, onOk)
                .setNegativeButton(R.string.cancel, null)
                .setTitle(R.string.title_request)
                .setCancelable(true)
                .setMessage(text)
                .show();
    }


    public static void MessageError(Context ctx, int messageId, final DialogInterface.OnClickListener onOk)
    {
        MessageError(ctx, ctx.getString(messageId), onOk);
    }
    public static void MessageError(Context ctx, String text, final DialogInterface.OnClickListener onOk)
    {
        new AlertDialog.Builder(ctx)
                .setPositiveButton(R.string.ok, onOk)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if( onOk != null )
                            onOk.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                })
                .setTitle(R.string.title_error)
                .setMessage(text)
                .show();
    }

    public static void MessageErrorAndFinish(final Activity act, int messageId)
    {
        // MessageError routes cancel through the same listener, so the activity finishes on OK and
        // on cancel alike.
        MessageError(act, messageId, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                act.finish();
            }
        });
    }
    public static void MessageErrorAndFinish(final Activity act, String text)
    {
        MessageError(act, text, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                act.finish();
            }
        });
    }
}
