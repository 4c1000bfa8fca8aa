// Stand-in for the QQ SDK (com.tencent.tauth), which no registry here serves: a plain sign-in.
package com.tencent.tauth;

/**
 * The QQ SDK's UiError carries errorCode, errorMessage and errorDetail, but this one has no
 * fields.
 */
public class UiError {
}
