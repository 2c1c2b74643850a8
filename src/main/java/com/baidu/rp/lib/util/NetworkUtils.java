/*
 * Reads the device's current connectivity and network operator through Android system services and
 * reduces each to a small integer code. Each method looks up its service from the given Context on
 * every call and keeps no state, so the results reflect the moment of the call.
 */
package com.baidu.rp.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils
{

    public NetworkUtils()
    {
    }

    /**
     * Returns -1 when offline, 1 for wifi, 2 or 3 for mobile network generations and 0 otherwise.
     */
    public static int getNetworkType(Context context)
    {
        // getActiveNetworkInfo gives null when no network is active, and a network that is not
        // connected is treated the same way; both return -1.
        NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        int i;
        if(networkinfo != null && networkinfo.isConnected())
        {
            // Any connected type other than wifi is classified by its telephony subtype.
            if(networkinfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                i = 1;
            } else
            {
                // Subtype 0 and any subtype not listed give 0, so an unlisted subtype reads as
                // unknown rather than as a mobile generation. For example, subtype 13 gives 3 and
                // subtype 4 gives 2.
                switch(networkinfo.getSubtype())
                {
                case 0:
                    i = 0;
                    break;

                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    i = 2;
                    break;

                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                    i = 3;
                    break;

                default:
                    i = 0;
                    break;
                }
            }
        } else
        {
            i = -1;
        }
        return i;
    }

    public static boolean isNetworkConnected(Context context)
    {
        NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The null and connected test is the same as in getNetworkType, so this is true exactly
        // when getNetworkType would not return -1.
        return networkinfo != null && networkinfo.isConnected();
    }

    /**
     * Maps the network operator code (country 460) to a carrier code, or 0 when unknown.
     */
    public static int getCarrierCode(Context context)
    {
        String operator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        int i;
        // An operator string that is null or shorter than three characters gives 0.
        if(operator != null && operator.length() >= 3)
        {
            // The first three characters must equal "460"; any other value gives 0 without parsing
            // the rest.
            if(!operator.substring(0, 3).equals("460"))
            {
                i = 0;
            } else
            {
                String s = operator.substring(3);
                int j = 0;
                try
                {
                    // A remainder that is not numeric leaves j at 0, which the switch maps to 861,
                    // the same as a parsed 0. For example, "46001" parses to 1 and gives 862.
                    j = Integer.parseInt(s);
                }
                catch(NumberFormatException numberformatexception) { }
                switch(j)
                {
                case 0:
                case 2:
                case 7:
                    i = 861;
                    break;

                case 1:
                case 6:
                    i = 862;
                    break;

                case 3:
                case 5:
                    i = 863;
                    break;

                default:
                    i = 0;
                    break;
                }
            }
        } else
        {
            i = 0;
        }
        return i;
    }
}
