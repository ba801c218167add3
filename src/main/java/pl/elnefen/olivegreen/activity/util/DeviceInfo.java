/*
 * Gathers device facts for the app: Android release name, telephony identifiers, model name, a
 * manufacturer tag, tablet size class and the mobile operator. Most methods are independent static
 * lookups against Build, TelephonyManager or the file system. The operator is the one piece of
 * shared state: init starts a background thread that resolves it into the volatile mobiOp field,
 * and mobileOperator reads that field later. So init must run first and its thread must have
 * finished, or callers get OTHER.
 */
package pl.elnefen.olivegreen.activity.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import pl.elnefen.olivegreen.activity.MyApp;
import pl.elnefen.olivegreen.elnefen_old.data.io.Path;

public class DeviceInfo
{
    public static final  String     INSTANCE_ID  = "InstanceID";
    private static final String     SD_STORAGE   = "mmc1";
    /**
     * volatile so the value written by the init thread is visible to threads calling
     * mobileOperator; UNKNOWN means the lookup has not finished yet.
     */
    private static volatile MobileOperator mobiOp       = MobileOperator.UNKNOWN;
    private static String           instanceId   = null;


    public static void init()
    {
        if (mobiOp == MobileOperator.UNKNOWN)
        {
            // The lookup runs off the calling thread because checkMobileOperator may do a reverse
            // DNS query, which can block on the network.
            Thread th = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    mobiOp = checkMobileOperator();
                }
            });

            th.start();
        }
    }

    public static String androidVersion()
    {
        String ver = "unknown";
        // Maps SDK levels up to KITKAT to release names, for example SDK_INT 19 gives "4.4"; any
        // later level matches no case and yields "unknown".
        switch (Build.VERSION.SDK_INT)
        {
        case Build.VERSION_CODES.BASE:
            ver = "1.0";
            break;
        case Build.VERSION_CODES.BASE_1_1:
            ver = "1.1";
            break;
        case Build.VERSION_CODES.CUPCAKE:
            ver = "1.5";
            break;
        case Build.VERSION_CODES.DONUT:
            ver = "1.6";
            break;
        case Build.VERSION_CODES.ECLAIR:
            ver = "2.0";
            break;
        case Build.VERSION_CODES.ECLAIR_0_1:
            ver = "2.0.1";
            break;
        case Build.VERSION_CODES.ECLAIR_MR1:
            ver = "2.1";
            break;
        case Build.VERSION_CODES.FROYO:
            ver = "2.2";
            break;
        case Build.VERSION_CODES.GINGERBREAD:
            ver = "2.3";
            break;
        case Build.VERSION_CODES.GINGERBREAD_MR1:
            ver = "2.3.3";
            break;
        case Build.VERSION_CODES.HONEYCOMB:
            ver = "3.0";
            break;
        case Build.VERSION_CODES.HONEYCOMB_MR1:
            ver = "3.1";
            break;
        case Build.VERSION_CODES.HONEYCOMB_MR2:
            ver = "3.2";
            break;
        case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
            ver = "4.0";
            break;
        case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
            ver = "4.0.3";
            break;
        case Build.VERSION_CODES.JELLY_BEAN:
            ver = "4.1";
            break;
        case Build.VERSION_CODES.JELLY_BEAN_MR1:
            ver = "4.2";
            break;
        case Build.VERSION_CODES.JELLY_BEAN_MR2:
            ver = "4.3";
            break;
        case Build.VERSION_CODES.KITKAT:
            ver = "4.4";
            break;
        }
        return ver;
    }

    public static String telephonyDeviceId()
    {
        TelephonyManager tManager = (TelephonyManager) MyApp.app()
                                         .getApplicationContext()
                                         .getSystemService(Context.TELEPHONY_SERVICE);
        return tManager.getDeviceId();
    }

    public static String telephonyNumber()
    {
        TelephonyManager tManager = (TelephonyManager) MyApp.app()
                                        .getApplicationContext()
                                        .getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = tManager.getLine1Number();
        // Strips one leading plus, so "+4812" becomes "4812"; a null number from the framework is
        // returned as null.
        if (phoneNumber != null && phoneNumber.startsWith("+"))
        {
            phoneNumber = phoneNumber.substring(1);
        }
        return phoneNumber;
    }

    public static boolean isPhone()
    {
        TelephonyManager tManager = (TelephonyManager) MyApp.app()
                                         .getApplicationContext()
                                         .getSystemService(Context.TELEPHONY_SERVICE);
        // Any radio type other than PHONE_TYPE_NONE counts as a phone, so devices without
        // telephony return false.
        return tManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Reads the card identification register of an SD host. It scans /sys/class/mmc_host/mmc1 for
     * an entry whose path contains "mmc1:", keeping the last match, and returns the first line of
     * that entry's cid file. It returns null when the directory cannot be listed, no entry matches
     * or cid is missing, and any exception is logged and also yields null.
     */
    private static String externalSerial()
    {
        String serial = null;
        try
        {
            File mmcHosts = new File("/sys/class/mmc_host/" + SD_STORAGE);
            File mmcHost = null;
            String serialNumber;
            BufferedReader bufferedReader;
            File[] hostFiles = mmcHosts.listFiles();
            if (hostFiles != null)
            {
                for (int i = 0; i < hostFiles.length; i++)
                {
                    String name = hostFiles[i].toString();
                    if (name.contains("mmc1:"))
                    {
                        mmcHost = new File(name);
                    }
                }
            }
            if (mmcHost != null)
            {
                File cid = new File(mmcHost.toString() + "/cid");
                if (cid.exists())
                {
                    bufferedReader = new BufferedReader(new FileReader(cid), 256);
                    serialNumber = bufferedReader.readLine();
                    bufferedReader.close();
                    return serialNumber;
                }
            }
        }
        catch (Exception e)
        {
            Txt.logException(e);
            return null;
        }
        return serial;
    }

    /**
     * Get IP address from first non-localhost interface
     * @return  address or null
     */
    public static InetAddress localAddress()
    {
        // Walks the interfaces and their addresses in enumeration order and returns the first
        // non-loopback address, which may be IPv4 or IPv6; a SocketException is swallowed and ends
        // in null.
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                        en.hasMoreElements();)
            {
                NetworkInterface netint = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netint.getInetAddresses();
                            enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        return inetAddress;
                    }
                }
            }
        }
        catch
        (SocketException ex)
        {
        }
        return null;
    }



    public static  String deviceName()
    {
        // Avoids repeating the maker: MANUFACTURER "Foo" with MODEL "Foo 1" gives "Foo 1", while
        // MODEL "1" gives "Foo 1". The prefix check is case-sensitive.
        return  ( Build.MODEL.startsWith(Build.MANUFACTURER) ) ? Build.MODEL :
                String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
    }

    public static  String manufacturerTag()
    {
        String tag = null;

        // Returns "manta" only when the manufacturer starts with that word in any case and a
        // manta.dat marker file exists in the app data directory; otherwise null.
        if (!Txt.isEmpty(Build.MANUFACTURER))
        {
            String check = Path.combine(MyApp.dataDir(), "manta.dat");
            if (Build.MANUFACTURER.toLowerCase().startsWith("manta") &&
                (new File(check)).exists())
            {
                tag = "manta";
            }
        }

        return tag;
    }

    public static  MobileOperator  mobileOperator()
    {
        MobileOperator mop;

        // Until the init thread has stored a result this logs a warning and reports OTHER, so
        // callers never receive UNKNOWN.
        if (mobiOp == MobileOperator.UNKNOWN)
        {
            Txt.log("DeviceInfo", "Not initialized!");
            mop = MobileOperator.OTHER;
        }
        else
        {
            mop = mobiOp;
        }
        return mop;
    }

    private static MobileOperator        checkMobileOperator()
    {
        MobileOperator mop;

        Context ctx = MyApp.context();

        InetAddress ipAdr = localAddress();

        // getCanonicalHostName does a reverse lookup of the local address; a host name ending in
        // t-mobile.pl decides the operator without consulting the SIM.
        if (ipAdr != null && ipAdr.getCanonicalHostName().endsWith("t-mobile.pl"))
        {
            mop = MobileOperator.TMOBILE_PL;
        }
        else
        {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String val = tm.getSimOperatorName();

            // Exact, case-sensitive match on the SIM operator name; anything else, including a
            // null name, becomes OTHER.
            if ("T-Mobile.pl".equals(val))
            {
                mop = MobileOperator.TMOBILE_PL;
            }

            else
            {
                mop = MobileOperator.OTHER;
            }
        }
        return mop;
    }

    /**
     * Check if device is tablet.
     * @param activityContext your activity context
     * @return true if the screen size is large or bigger, false otherwise
     */
    public static boolean isTabletDevice(Context activityContext)
    {

        int screenLayoutField = activityContext.getResources().getConfiguration().screenLayout ;
        // The mask isolates the size bits; LARGE and XLARGE are the values at or above
        // SCREENLAYOUT_SIZE_LARGE, so both count as tablets.
        boolean large = (screenLayoutField & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                            Configuration.SCREENLAYOUT_SIZE_LARGE;
        return large;
    }

    /**
     * UNKNOWN is only the not-yet-resolved marker; checkMobileOperator yields OTHER or TMOBILE_PL.
     */
    public  enum MobileOperator
    {
        UNKNOWN,
        OTHER,
        TMOBILE_PL
    }

}
