package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.dravizo.qiaotalk.MainApp;

import java.util.ArrayList;
import java.util.List;

public class MarketUtil {

    public static ArrayList<String> getMarketPackages(Context context) {
        // Returned empty when the context is null or no activity matches.
        ArrayList pkgNames = new ArrayList();
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_MARKET);
            PackageManager pkg = context.getPackageManager();
            List<ResolveInfo> infos = pkg.queryIntentActivities(intent, 0);
            if (infos == null || infos.size() == 0) {
                return pkgNames;
            }
            // Entries whose package name cannot be read or is empty are skipped; a package with
            // several store activities appears once per activity.
            for (int i = 0, size = infos.size(); i < size; i++) {
                String packageName = "";
                try {
                    packageName = infos.get(i).activityInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(packageName)) {
                    pkgNames.add(packageName);
                }
            }
        }
        return pkgNames;
    }

    public static ArrayList<String> filterInstalled(Context context, ArrayList<String> marketPkgs) {
        ArrayList installedMarketPkgs = new ArrayList();
        // Null or empty input returns an empty list rather than null.
        if (context == null ||  marketPkgs == null || marketPkgs.size() == 0) {
            return installedMarketPkgs;
        }
        PackageManager pkg = context.getPackageManager();
        List<PackageInfo> infos = pkg.getInstalledPackages(0);
        int pkgSize = infos.size();
        int size = marketPkgs.size();
        // For each candidate, the installed packages are scanned until the first match, so the
        // result keeps the order of marketPkgs.
        for(int i = 0; i < size; ++i) {
            for(int j = 0; j < pkgSize; ++j) {
                String pkgname = marketPkgs.get(i);
                String packageName = "";
                try {
                    PackageInfo e = infos.get(j);
                    packageName = e.applicationInfo.packageName;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if(!TextUtils.isEmpty(packageName) && packageName.equals(pkgname)) {
                    installedMarketPkgs.add(packageName);
                    break;
                }
            }
        }
        return installedMarketPkgs;
    }

    public static void launchMarket(String pkgName, String marketPkgName) {
        try {
            if (!TextUtils.isEmpty(pkgName)) {
                Uri uri = Uri.parse("market://details?id=" + pkgName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Pinning the package sends the intent only to that store; an empty name lets the
                // system choose.
                if (!TextUtils.isEmpty(marketPkgName)) {
                    intent.setPackage(marketPkgName);
                }
                // Lets the start work even when MainApp.getContext() is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainApp.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void openMarketDetails(Context context, String pkgName) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
