// Stand-in for the OneDrive SDK (com.onedrive.sdk, not served; its sign-in needs Microsoft's
// service). Called members only; the drive requests go to the OneDrive store stand-in on this
// machine (stubs/server), at the URL of the setting "peltaren.cloud.url" + "onedrive".
package com.onedrive.sdk.http;

import java.util.List;

public interface IBaseCollectionPage<T1, T2> {
    List<T1> getCurrentPage();

    /** The request for the next page, or null on the last page. */
    T2 getNextPage();
}
