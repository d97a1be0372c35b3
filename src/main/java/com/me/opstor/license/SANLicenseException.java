/*
 * An IllegalStateException that also carries the maximum number of disks the license allows, read
 * through getMaxDisksAllowed.
 */
package com.me.opstor.license;

public class SANLicenseException extends IllegalStateException {

    private static final long serialVersionUID = 1L;

    private final int maxDisksLicensed;

    public SANLicenseException(String message, int maxDisk) {

        super(message);
        maxDisksLicensed = maxDisk;

    }

    public int getMaxDisksAllowed() {

        return maxDisksLicensed;

    }
}
