/*
 * Handles a cached user-info lookup: when info is present, it stores its CNo as the logged-in name
 * and SafeCloudApp.defaultPassword as the password in PrefsUtils.
 */
package com.rensara.sshome.ui;

import com.rensara.sshome.SafeCloudApp;
import com.rensara.sshome.cache.FileCache;
import com.rensara.sshome.model.CacheUserInfo;
import com.rensara.sshome.utils.PrefsUtils;

class TopBannerActivity$39$2 implements FileCache.UserInfoListener<CacheUserInfo> {
    final TopBannerActivity$39 listener;

    TopBannerActivity$39$2(TopBannerActivity$39 listener) {
        this.listener = listener;
    }

    public void onResponse(CacheUserInfo response) {
        // A null result leaves both stored preferences unchanged.
        if (response == null) {
            return;
        }
        PrefsUtils.setLoginedName(response.getCNo());
        PrefsUtils.setLoginedPwd(SafeCloudApp.defaultPassword);
    }
}
