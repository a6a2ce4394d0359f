/*
 * Holds the package name and version details of an APK file. Values are set one at a time through
 * setters.
 */
package mwkj.dl.qlzs.bean;

/**
 * Package name and version read from an APK file on storage.
 */
public class ApkInfo {
    private String packageName;
    private String versionName;
    /**
     * The integer version number, as opposed to the versionName string.
     */
    private int versionCode;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
