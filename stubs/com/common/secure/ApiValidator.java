package com.common.secure;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the API signing library (a native one, not available here): the sign of a device,
 * app id and version is the hex SHA-256 of the three joined by '|'.
 */
public final class ApiValidator {
    public static final ApiValidator INSTANCE = new ApiValidator();

    private ApiValidator() {
    }

    public String getSign(String deviceId, String appId, String version) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((deviceId + "|" + appId + "|" + version).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
