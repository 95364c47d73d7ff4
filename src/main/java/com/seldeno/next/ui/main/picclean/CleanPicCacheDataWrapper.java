/*
 * Holds the scanned pictures, the lists the UI works on, and running totals for selection and
 * size. Loaded items either go straight into picList, counted as selected, or wait in a buffer
 * until addBufferDataToRealData moves them across. Filter methods rebuild picFilterList from
 * picList by age and reset selection. The removal methods take checked items out of the lists;
 * removeSelectedFilterList also queues them, and the queue is later deleted from disk, reported
 * item by item to a listener, or emptied. Most mutators lock on the instance. Each operation
 * adjusts the counters in step with the checked flags; only reCountSelectNum recomputes them.
 */
package com.seldeno.next.ui.main.picclean;

import com.seldeno.next.ui.main.picclean.bean.CleanPicCacheInfo;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanPicCacheDataWrapper{
    /**
     * Receives each queued item that is not whitelisted when deleteCheckedFilterDatasFake runs.
     */
    public interface OnDeleteListener{
        void onDeleteOne(CleanPicCacheInfo info);
    }
    
    private List<CleanPicCacheInfo> picList = new ArrayList<CleanPicCacheInfo>();//all scanned pictures
    private List<CleanPicCacheInfo> picListBuffer = new ArrayList<CleanPicCacheInfo>();//loaded pictures not yet moved into picList
    private List<CleanPicCacheInfo> picFilterList = new ArrayList<CleanPicCacheInfo>();//pictures matching the current filter
    private List<CleanPicCacheInfo> deleteQueue = new ArrayList<CleanPicCacheInfo>();//removed pictures waiting to be deleted
    private long selectedSize = 0;//selected size
    private int selectedNum = 0;//selected count
    private long totalSize = 0;//total size

    private boolean debugEnabled;
    /**
     * When true, items moved from the buffer also count toward the selected totals.
     */
    private boolean selectOnAdd;


    public CleanPicCacheDataWrapper(boolean selectOnAdd,boolean debugEnabled){
        this.selectOnAdd = selectOnAdd;
        this.debugEnabled = debugEnabled;
    }


    //data getter
    public List<CleanPicCacheInfo> getPicList() {
        // Returns the live field, not a copy, so callers see later additions and removals.
        return picList;
    }

    public List<CleanPicCacheInfo> getPicListBuffer() {
        return picListBuffer;
    }

    /**
     * needUpdate true first refills the filter list with every item of picList. Either way the
     * live field is returned after the lock is released.
     */
    public List<CleanPicCacheInfo> getPicFilterList(boolean needUpdate) {
        synchronized (this){
            if (needUpdate){
                picFilterList.clear();
                picFilterList.addAll(picList);
            }
        }

        return picFilterList;
    }

    public void releasePicFilterData(){
        synchronized (this){
            if (picFilterList != null){
                picFilterList.clear();
            }
        }
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public long getTotalSize() {
        return totalSize;
    }


    //list handling
    public void addNewSelectedPicCacheData(CleanPicCacheInfo info) {
        synchronized (this){
            // Adds the item's size to both the selected and the total figures without reading its
            // checked flag.
            selectedSize = selectedSize + info.getSize();
            selectedNum++;
            totalSize = totalSize + info.getSize();
            picList.add(info);
        }
    }

    public void addNewBufferPicCacheData(CleanPicCacheInfo info) {
        synchronized (this){
            picListBuffer.add(info);
        }
    }

    public void addBufferDataToRealData() {
        synchronized (this){
            // Example: a buffer holding items of 100 and 200 bytes with selectOnAdd true raises
            // totalSize by 300, selectedSize by 300 and selectedNum by 2. The checked flags are
            // not touched.
            for (CleanPicCacheInfo info : picListBuffer) {
                picList.add(info);
                totalSize = totalSize + info.getSize();

                if (selectOnAdd){
                    selectedSize += info.getSize();
                    selectedNum++;//increment number of selected items
                }
            }
            // Emptying the buffer keeps a later call from adding the same items twice.
            picListBuffer.clear();
        }

    }

    /**
     * Clear data
     */
    public void clearData() {
        synchronized (this){
            picList.clear();
            picListBuffer.clear();
            picFilterList.clear();

            selectedSize = 0;
            totalSize = 0;
            selectedNum = 0;
        }
    }

    /**
     * Sets the type on every visited item, and returns the checked items after removing them from
     * picList. The filter list and delete queue are left unchanged, and no file is touched.
     */
    public List<CleanPicCacheInfo> removeSelectedPicCacheList(int type) {
        List<CleanPicCacheInfo> list = new ArrayList<CleanPicCacheInfo>();
        synchronized (this){
            for (int i = 0; i < picList.size(); i++) {
                CleanPicCacheInfo info = picList.get(i);
                info.setType(type);//only removed from the list here, the files are not deleted
                if (info.isChecked()) {//checked items are removed
                    totalSize -= info.getSize();//subtract from total size

                    list.add(info);
                    picList.remove(i);
                    // Stepping back after a removal keeps the item that shifted into index i from
                    // being skipped. For example, with A and B both checked, A goes at 0, B moves
                    // to 0, and i returns to 0 to test B.
                    i--;
                }
            }

            selectedNum = 0;
            selectedSize = 0;
        }

        logStats();
        return list;
    }

    /**
     * Removes checked items from both picList and the filter list. The removed items replace the
     * delete queue, and files are untouched until deleteCheckedFilterDatas runs.
     */
    public void removeSelectedFilterList() {
        synchronized (this){
            List<CleanPicCacheInfo> list = new ArrayList<CleanPicCacheInfo>();
            for (int i = 0; i < picList.size(); i++) {
                CleanPicCacheInfo info = picList.get(i);
                if (info.isChecked()) {//checked items are removed
                    totalSize -= info.getSize();//subtract from total size
                    list.add(info);
                    picList.remove(i);
                    i--;
                }
            }

            //sync with the filter list
            for (int i = 0; i < picFilterList.size(); i++) {
                CleanPicCacheInfo info = picFilterList.get(i);
                if (info.isChecked()) {//checked items are removed
                    picFilterList.remove(i);
                    i--;
                }
            }


            selectedNum = 0;
            selectedSize = 0;

            // Whatever was queued before is dropped without being deleted.
            deleteQueue.clear();
            deleteQueue.addAll(list);
        }
        logStats();
    }

    /**
     * Actually delete the queued files
     */
    public void deleteCheckedFilterDatas() {
        synchronized (this){
            // A path that no longer exists is skipped. The queue is emptied afterwards either way.
            for (CleanPicCacheInfo info : deleteQueue) {
                deleteFile(info);
            }

            deleteQueue.clear();
        }
    }
    /**
     * Deletes nothing itself. It passes each queued item that FileType.whiteListFile does not
     * match to the listener while holding the lock. Whitelisted items leave the queue unreported.
     */
    public void deleteCheckedFilterDatasFake(OnDeleteListener onDeleteListener) {
        synchronized (this){
            for (CleanPicCacheInfo info : deleteQueue) {
                if(!FileType.whiteListFile(info.getFilePath())){
                    onDeleteListener.onDeleteOne(info);
                }
            }
            deleteQueue.clear();
        }
    }


    public void clearCheckedFilterDatas() {
        synchronized (this){
            deleteQueue.clear();
        }
    }

    private void deleteFile(CleanPicCacheInfo info) {
        File f = new File(info.getFilePath());
        if (f.exists()) {
            f.delete();
        }
    }

    //select all / none
    public void checkAllDatas(boolean check) {
        // Example: three items of 10, 20 and 30 bytes give selectedNum 3 and selectedSize 60.
        // Deselecting sets both to zero.
        synchronized (this){
            int num = 0;
            long size = 0;
            if (check) {
                for (CleanPicCacheInfo info : picList) {
                    info.setChecked(true);
                    size += info.getSize();
                }
                num = picList.size();
            } else {
                for (CleanPicCacheInfo info : picList) {
                    if (info == null)
                        continue;
                    info.setChecked(false);
                }
                num = 0;
                size = 0;
            }
            selectedSize = size;
            selectedNum = num;
        }

        logStats();
    }

    /**
     * Same as checkAllDatas but over the filter list, so the totals then cover only filtered
     * items.
     */
    public void checkFilterAllDatas(boolean check) {
        synchronized (this){
            int num = 0;
            long size = 0;
            if (check) {
                for (CleanPicCacheInfo info : picFilterList) {
                    info.setChecked(true);
                    size += info.getSize();
                }
                num = picFilterList.size();
            } else {
                for (CleanPicCacheInfo info : picFilterList) {
                    if (info == null)
                        continue;
                    info.setChecked(false);
                }
                num = 0;
                size = 0;
            }
            selectedSize = size;
            selectedNum = num;
        }
        logStats();
    }

    public boolean isAllChecked() {
        // An empty list reports false. This reads picList without taking the lock.
        if (picList.size() == 0)
            return false;
        for (int i = 0; i < picList.size(); i++) {
            CleanPicCacheInfo temp = picList.get(i);
            if (!temp.isChecked())
                return false;
        }

        return true;
    }

    public boolean isAllFilterChecked() {
        if (picFilterList.size() == 0)
            return false;
        for (int i = 0; i < picFilterList.size(); i++) {
            CleanPicCacheInfo temp = picFilterList.get(i);
            if (!temp.isChecked())
                return false;
        }

        return true;
    }


    /**
     * Resets the filter to the full list and clears every check, so the zeroed totals match the
     * flags.
     */
    public void filterAll(){
        synchronized (this){
            picFilterList.clear();
            picFilterList.addAll(picList);

            for (int i = 0; i < picList.size(); i++) {
                CleanPicCacheInfo temp = picList.get(i);
                if (temp.isChecked())
                    temp.setChecked(false);
            }
            selectedSize = 0;
            selectedNum = 0;
        }
    }

    //filter: pictures from the last week
    public void filterOneWeekInner(){
        synchronized (this) {
            long now = System.currentTimeMillis();

            picFilterList.clear();

            for (int i = 0; i < picList.size(); i++) {
                CleanPicCacheInfo temp = picList.get(i);
                if (temp.isChecked())
                    temp.setChecked(false);

                // Seven days is 604800000 ms and the bound is inclusive. An item exactly seven
                // days old lands here, not in the month filter, and items with future times also
                // land here.
                if(now - temp.getTime() <= 1L * 7 * 24 * 60 * 60 * 1000){
                    picFilterList.add(temp);
                }
            }
            selectedSize = 0;
            selectedNum = 0;
        }
    }

    //filter: pictures older than a week but within a month
    public void filterOneMonthInner(){
        synchronized (this) {
            long now = System.currentTimeMillis();


            picFilterList.clear();

            for (int i = 0; i < picList.size(); i++) {
                CleanPicCacheInfo temp = picList.get(i);
                if (temp.isChecked())
                    temp.setChecked(false);

                // The window is more than 7 days and at most 30 days. Thirty days is 2592000000
                // ms, above the int maximum of 2147483647, so the 1L keeps the product in long
                // arithmetic.
                if(now - temp.getTime() <= 1L * 30 * 24 * 60 * 60 * 1000
                        && now - temp.getTime() > 1L * 7 * 24 * 60 * 60 * 1000){
                    picFilterList.add(temp);
                }
            }
            selectedSize = 0;
            selectedNum = 0;
        }
    }

    //filter: pictures older than a month
    public void filterOneMonthOutter(){
        synchronized (this) {
            long now = System.currentTimeMillis();

            picFilterList.clear();

            for (int i = 0; i < picList.size(); i++) {
                CleanPicCacheInfo temp = picList.get(i);
                if (temp.isChecked())
                    temp.setChecked(false);

                // Strictly older than 30 days. With the two filters above, every item falls into
                // exactly one age band.
                if( now - temp.getTime() > 1L * 30 * 24 * 60 * 60 * 1000){
                    picFilterList.add(temp);
                }
            }
            selectedSize = 0;
            selectedNum = 0;
        }
    }

    /**
     * Builds a new list from picList, not from the filter list.
     */
    public List<CleanPicCacheInfo> getCheckedList(){
        synchronized (this) {
            List<CleanPicCacheInfo> checkedList = new ArrayList<>();
            for (int i = 0; i < picList.size(); i++) {
                if (picList.get(i).isChecked()){
                    checkedList.add(picList.get(i));
                }
            }
            return checkedList;
        }
    }


    //toggle one picture of the filter list
    public void checkOneFilterPicByPosition(int position){
        synchronized (this) {

            // Position -1 is ignored. Any other out-of-range position makes List.get throw.
            // Example: toggling off a checked 500-byte item lowers selectedNum by 1 and
            // selectedSize by 500.
            if (position != -1){
                CleanPicCacheInfo info = picFilterList.get(position);
                if(info.isChecked()){
                    selectedNum -= 1;
                    selectedSize -= info.getSize();
                } else {
                    selectedNum += 1;
                    selectedSize += info.getSize();
                }
                info.setChecked(!info.isChecked());
            }
        }
        logStats();
    }

    /**
     * Recomputes every counter from the filter list. Example: filtered items of 10 bytes (checked)
     * and 30 bytes (unchecked) give selectedNum 1, selectedSize 10 and totalSize 40, even if
     * picList holds more.
     */
    public void reCountSelectNum() {
        synchronized (this) {
            selectedNum = 0;
            selectedSize = 0;
            totalSize = 0;

            if (picFilterList != null) {
                for (int i = 0; i < picFilterList.size(); i++) {
                    CleanPicCacheInfo info = picFilterList.get(i);
                    if (info.isChecked()) {
                        selectedNum += 1;
                        selectedSize += info.getSize();
                    }
                    totalSize += info.getSize();
                }
            }
        }
        logStats();
    }

    private void logStats() {
        // Logs only when debugging was enabled in the constructor.
        if (debugEnabled){
            LogUtils.dTag("jdoe","CleanPicCacheDataWrapper---testToast ---- 475 -- " + "选中个数：" + selectedNum + ",选中大小：" + selectedSize + ",所有图片个数：" + picList.size() + ",所有图片大小：" + totalSize + ",删除队列个数：" + deleteQueue.size());
        }
    }

}
