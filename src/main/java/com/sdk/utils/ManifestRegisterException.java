/*
 * Unchecked exception whose message names a permission missing from the manifest, or says that
 * none are registered when given null.
 */
package com.sdk.utils;

final class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException(final String permission) {
        super(permission == null ? "No permissions are registered in the manifest file"
                : permission + ": Permissions are not registered in the manifest file");
    }

}
