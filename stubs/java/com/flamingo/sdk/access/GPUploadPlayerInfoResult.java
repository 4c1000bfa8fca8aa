// Stand-in for the channel SDK (com.flamingo.sdk.access), which no registry here serves.
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
}
