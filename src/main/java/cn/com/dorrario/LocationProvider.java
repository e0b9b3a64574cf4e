/*
 * Supplies location and cellular network features as strings for FeatureDict keys: coordinates,
 * the serving base station, visible cells and a mock-location flag. getFeature dispatches each key
 * to one method, and the coordinate and mock-flag methods share the last known location cached in
 * lastLocation until clear resets it. Missing permissions or context give null. The feature
 * methods log their exceptions; all but the mock flag then return null, and the mock flag keeps
 * its default.
 */
package cn.com.dorrario;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.util.List;

@SuppressLint("MissingPermission")
public class LocationProvider implements FeatureProvider {

    /**
     * Once set, getLocation returns this without asking the system again, so coordinates and the
     * mock flag describe the same fix until clear.
     */
    public Location lastLocation;


    public final String getBaseStation() {
        String baseStationStr = null;
        try {
            if (!DeviceUtils.isPermissionGranted(app.scanner.M.b(109810))) {
                return null;
            }
            if (!DeviceUtils.isPermissionGranted(app.scanner.M.b(109811))) {
                return null;
            }
            //获得TelephonyManager对象
            Context context = DeviceSession.getInstance().getContext();
            if (context != null) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(app.scanner.M.b(109812));
                // The subscriber identity comes from FeatureDict rather than TelephonyManager; its
                // first three characters are parsed as the country code.
                String imsi = FeatureDict.getValueByName(app.scanner.M.b(109813));
                if (imsi == null) {
                    return null;
                }
                //获得网络类型
                int type = telephonyManager.getNetworkType();
                String separator = app.scanner.M.b(109814);
                // These network types take the CDMA branch; every other type, including unknown,
                // goes to the GSM-style branch.
                if (type == TelephonyManager.NETWORK_TYPE_CDMA ||
                        type == 7 ||    // 1xRTT
                        type == TelephonyManager.NETWORK_TYPE_EVDO_0 ||  // EVDO
                        type == TelephonyManager.NETWORK_TYPE_EVDO_A)   // EVDO
                {
                    // Identities shorter than four characters return null before parsing;
                    // non-numeric text throws NumberFormatException, which the catch turns into
                    // null.
                    if (imsi.length() < 4)
                        return null;
                    int mcc = Integer.parseInt(imsi.substring(0, 3));
                    // If the cell location is not of this type the cast throws, and the catch
                    // returns null.
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                    if (cdmaCellLocation != null) {
                        baseStationStr = app.scanner.M.b(109817) + mcc + separator + cdmaCellLocation.getSystemId() + separator + cdmaCellLocation.getBaseStationId() + separator + cdmaCellLocation.getNetworkId();
                    }
                } else {
                    if (imsi.length() < 4)
                        return null;
                    int mcc = Integer.parseInt(imsi.substring(0, 3));
                    // substring(3) takes every remaining character, so "46001" gives mcc 460 and
                    // mnc 1, the leading zero dropped by parseInt.
                    int mnc = Integer.parseInt(imsi.substring(3));

                    GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                    if (gsmCellLocation != null) {
                        // This branch returns directly, with a fixed fallback when no cell
                        // location is available, whereas the CDMA branch leaves the result null in
                        // that case.
                        return app.scanner.M.b(109815) + mcc + separator + mnc + separator + gsmCellLocation.getCid() + separator + gsmCellLocation.getLac();
                    } else {
                        return app.scanner.M.b(109816);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.warn(app.scanner.M.b(109818));
            return null;
        }
        return baseStationStr;
    }

    public final String getCoordinates() {
        String coordinate = null;
        try {
            Location location = getLocation();
            if (location != null) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                // Longitude is placed before latitude in the built string.
                coordinate = app.scanner.M.b(109819) + longitude + app.scanner.M.b(109820) + latitude + app.scanner.M.b(109821);
            }
        } catch (Exception e) {
            Logger2.warn(app.scanner.M.b(109822));
            return null;
        }
        return coordinate;
    }

    public final Location getLocation() {
        // Only a call with an empty cache queries LocationManager, and a null outcome leaves the
        // cache empty so the next call tries again.
        if (lastLocation == null) {
            if (!DeviceUtils.isPermissionGranted(app.scanner.M.b(109823))) {
                return null;
            }
            if (!DeviceUtils.isPermissionGranted(app.scanner.M.b(109824))) {
                return null;
            }

            Context context = DeviceSession.getInstance().getContext();
            if (context != null) {
                LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(app.scanner.M.b(109825));
                // On Android 12 and later one extra provider is tried first; the rest follow in
                // fixed order, each only while nothing has been found and only if enabled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    String provider = app.scanner.M.b(109826);
                    if (locationManager.isProviderEnabled(provider)) {
                        lastLocation = locationManager.getLastKnownLocation(provider);
                    }
                }
                if (lastLocation == null) {
                    String provider = app.scanner.M.b(109827);
                    if (locationManager.isProviderEnabled(provider)) {
                        lastLocation = locationManager.getLastKnownLocation(provider);
                    }
                }
                if (lastLocation == null) {
                    String provider = app.scanner.M.b(109828);
                    if (locationManager.isProviderEnabled(provider)) {
                        lastLocation = locationManager.getLastKnownLocation(provider);
                    }
                }
                if (lastLocation == null) {
                    // The final lookup is made without checking whether its provider is enabled.
                    lastLocation = locationManager.getLastKnownLocation(app.scanner.M.b(109829));
                }
            }
        }
        return lastLocation;
    }

    public final String getMockLocationFlag() {
        // The default is returned when there is no location or an error; only a location reported
        // as coming from a mock provider swaps it.
        String mockLocationFlag = app.scanner.M.b(109830);
        try {
            Location location = getLocation();
            if (location != null) {
                mockLocationFlag = location.isFromMockProvider() ? app.scanner.M.b(109831) : mockLocationFlag;
            }
        } catch (Exception e) {
            Logger2.error(app.scanner.M.b(109832));
        }
        return mockLocationFlag;
    }

    public final String getNearbyBaseStations() {
        String stations = null;
        try {
            Context context = DeviceSession.getInstance().getContext();
            if (context != null) {
                if (!DeviceUtils.isPermissionGranted(app.scanner.M.b(109833))) {
                    return null;
                }
                TelephonyManager manager = (TelephonyManager) context.getSystemService(app.scanner.M.b(109834));
                // A null or empty list leaves stations null.
                List<CellInfo> cellInfos = manager.getAllCellInfo();
                StringBuilder result = new StringBuilder();
                if (cellInfos != null && !cellInfos.isEmpty()) {
                    for (CellInfo cellInfo : cellInfos) {
                        if (cellInfo instanceof CellInfoGsm) {
                            CellIdentityGsm gsm = ((CellInfoGsm) cellInfo).getCellIdentity();
                            // Each cell appends a type prefix, its comma-separated ids and a
                            // semicolon; a GSM cell with lac 1 and cid 2 adds the prefix then
                            // "1,2;".
                            result.append(app.scanner.M.b(109835)).append(gsm.getLac()).append(',').append(gsm.getCid()).append(';');
                        } else if (cellInfo instanceof CellInfoCdma) {
                            CellIdentityCdma cdma = ((CellInfoCdma) cellInfo).getCellIdentity();
                            result.append(app.scanner.M.b(109836)).append(cdma.getSystemId()).append(',').append(cdma.getBasestationId()).append(',').append(cdma.getNetworkId()).append(';');
                        } else if (cellInfo instanceof CellInfoLte) {
                            CellIdentityLte cellIdentityLTE = ((CellInfoLte) cellInfo).getCellIdentity();
                            result.append(app.scanner.M.b(109837)).append(cellIdentityLTE.getTac()).append(',').append(cellIdentityLTE.getPci()).append(',').append(cellIdentityLTE.getCi()).append(';');
                        } else if (cellInfo instanceof CellInfoWcdma) {
                            CellIdentityWcdma wcdma = ((CellInfoWcdma) cellInfo).getCellIdentity();
                            result.append(app.scanner.M.b(109838)).append(wcdma.getLac()).append(',').append(wcdma.getCid()).append(';');
                        } else {
                            // Other cell types append only this fixed string.
                            result.append(app.scanner.M.b(109839));
                        }
                    }
                    // Cuts the final character, which for the four handled cell types is the
                    // trailing semicolon, so "a;b;" becomes "a;b".
                    stations = result.substring(0, result.length() - 1);
                }
            }
        } catch (Exception e) {
            Logger2.warn(app.scanner.M.b(109840));
            return null;
        }
        return stations;
    }

    @Override
    public String getFeature(FeatureDict dict) {
        // Keys without a case here give null.
        switch (dict) {
            case COORDINATES:
                return getCoordinates();
            case BASE_STATION:
                return getBaseStation();
            case NEARBY_BASE_STATION:
                return getNearbyBaseStations();
            case IS_MOCK_LOCATION:
                return getMockLocationFlag();
            default:
                return null;
        }
    }

    /**
     * The instance comes from ProviderHolder, so every caller shares one lastLocation cache.
     */
    public static LocationProvider getInstance() {
        return ProviderHolder.provider;
    }

    @Override
    public void clear() {
        // Makes the next getLocation query the system again.
        lastLocation = null;
    }
}
