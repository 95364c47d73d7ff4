/*
 * Lazily builds and keeps in a process-wide singleton the list of picture-cache paths that the
 * scan walks. The list is rebuilt when it is null or empty, which includes after
 * clearCachePicList. A rebuild reads the stored path records from MobileCleanRepository and skips
 * records whose garbage type equals the excluded literal. It resolves each remaining path through
 * LoveUtil.resolveLoveValue and keeps only non-empty results.
 */
package com.seldeno.next.ui.main.picclean;

import android.text.TextUtils;

import com.seldeno.next.bean.clear.FilePathInfoPicClean;
import com.seldeno.next.ui.database.MobileCleanRepository;
import com.seldeno.next.ui.main.picclean.bean.CachePicPathLib;
import com.seldeno.next.utils.LoveUtil;
import com.seldeno.next.utils.MobileAppUtil;

import java.util.ArrayList;
import java.util.List;

public class CleanPicCacheList {
    private List<CachePicPathLib> picCacheList;

    private CleanPicCacheList() {
        picCacheList = null;
    }

    public static CleanPicCacheList getInstance() {
        return SingletonHolder.instance;
    }

    public List<CachePicPathLib> getPicCacheList() {
        // An empty result is rebuilt on every call, so a source with no usable rows is queried
        // again each time.
        if (picCacheList == null || picCacheList.size() == 0) {
            picCacheList = new ArrayList<>();
            // Any exception ends the loop silently and keeps the entries added before it.
            try {

                List<FilePathInfoPicClean> picPaths = MobileCleanRepository.getInstance().findAllFilePathInfoPicClean();

                if (picPaths != null){
                    for (FilePathInfoPicClean pathInfo :picPaths){
                        if(!"垃圾图片".equals(pathInfo.getGarbageType())){
                            String rootPath  = LoveUtil.resolveLoveValue(MobileAppUtil.getContext(),pathInfo.getFilePath());

                            if (!TextUtils.isEmpty(rootPath)){
                                CachePicPathLib cachePicPathLib = new CachePicPathLib();
                                cachePicPathLib.setAppName(pathInfo.getAppName());
                                cachePicPathLib.setFilePath(rootPath);
                                cachePicPathLib.setGarbageName(pathInfo.getGarbageName());
                                cachePicPathLib.setGarbagetype(pathInfo.getGarbageType());
                                cachePicPathLib.setPackageName(pathInfo.getPackageName());
                                // The resolved value becomes the file path, while the stored,
                                // unresolved value is kept as the root path.
                                cachePicPathLib.setRootPath(pathInfo.getFilePath());
                                picCacheList.add(cachePicPathLib);
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }

        }

        return picCacheList;
    }

    public void clearCachePicList(){
        if(picCacheList!=null){
            picCacheList.clear();
            // Setting the field to null makes the next getPicCacheList reload from the repository.
            picCacheList = null;
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily.
     */
    private static class SingletonHolder {
        public static final CleanPicCacheList instance = new CleanPicCacheList();
    }
}
