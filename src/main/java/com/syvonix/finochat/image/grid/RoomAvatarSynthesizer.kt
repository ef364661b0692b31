/*
 * Builds a grid avatar for a room from its members' avatar images. Construction turns member user
 * IDs into avatar paths, which the renderer and the cache both use. loadInto shows the cached
 * merged file when there is one; otherwise each cell loads through Glide, a shared counter tracks
 * finished cells, and the last one to finish triggers the merge off the main thread.
 */
package com.syvonix.finochat.image.grid

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.syvonix.finochat.R
import com.syvonix.finochat.image.ImageLoaders
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.matrix.androidsdk.data.Room
import org.matrix.androidsdk.rest.model.RoomMember
import java.io.File

class RoomAvatarSynthesizer(val context: Context, private val room: Room, private val members: List<RoomMember>) {

    lateinit private var bitmaps: PageStore

    lateinit private var synthesizer: GridBitmapRenderer

    lateinit private var cache: AvatarCache

    /**
     * Cells finished in the current batch, null or failed ones included.
     */
    private var loadedCells: Int = 0

    /**
     * Order matters: the renderer and cache both read bitmaps, and the cache hashes its paths
     * once, so the list must be filled first.
     */
    init {
        initBitmaps()
        initSynthesizer()
        initCache()
    }

    fun loadInto(view: ImageView) {
        val file = cache.file
        // A zero-length file counts as missing and leads to a rebuild.
        if (file.exists() && file.isFile && file.length() > 0) {
            ImageLoaders.getAvatarLoader().loadAvatarFile(context, file, view)
        } else {
            showDefaultAvatar(view)
        }
    }

    /**
     * An empty path stores a null cell at once; like a loaded or failed cell, it then counts as
     * done in mergeIfLast.
     */
    private fun loadBitmapAt(view: ImageView, index: Int, path: String?) {
        if (TextUtils.isEmpty(path)) {
            bitmaps.putBitmap(index, null)
            mergeIfLast(view)
        } else {
            ImageLoaders.getAvatarLoader().loadAvatarBitmap(context, path, object : SimpleTarget<Bitmap>(synthesizer.cellSize, synthesizer.cellSize) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bitmaps.putBitmap(index, resource)
                    mergeIfLast(view)
                }

                override fun onLoadFailed(drawable: Drawable?) {
                    super.onLoadFailed(drawable)
                    bitmaps.putBitmap(index, null)
                    mergeIfLast(view)
                }
            })
        }
    }

    // once the last cell is handled, merge all cells, cache the result and show it
    private fun mergeIfLast(view: ImageView) {
        // The merge runs once every cell has finished, whichever index finishes last.
        if (++loadedCells == bitmaps.paths?.size) {
            // With four paths the fourth finished cell makes the counter 4 and starts this;
            // merging and writing run on an IO thread, then the saved file loads into the view on
            // the main thread.
            Observable.create(ObservableOnSubscribe<File> {
                val bitmap = synthesizer.createMergedBitmap()
                it.onNext(cache.saveBitmap(bitmap))
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        ImageLoaders.getAvatarLoader().loadAvatarFile(context, it, view)
                    }
        }
    }

    private fun showDefaultAvatar(view: ImageView) {
        val paths = bitmaps.paths
        // Each batch counts from zero; with a null or empty path list nothing loads and the view
        // is left unchanged.
        loadedCells = 0
        if (paths.isNullOrEmpty().not()) {
            paths?.also {
                it.forEachIndexed { index, path ->
                    loadBitmapAt(view, index, path)
                }
            }
        }
    }

    private fun initBitmaps() {
        // The subscription runs synchronously, so paths is filled before PageStore gets it;
        // getBitmapCount only sets the starting capacity, not a member limit.
        val paths = ArrayList<String>(getBitmapCount())
        Observable.fromIterable(members)
                .map(RoomMember::getUserId)
                .map(ImageLoaders.getAvatarLoader()::buildAvatarUrl)
                .subscribe {
                    paths.add(it)
                }
        bitmaps = PageStore().apply {
            this.paths = paths
            pageCount = R.drawable.def_avatar
        }
    }

    private fun initSynthesizer() {
        synthesizer = GridBitmapRenderer(context, getBitmapSize(), getBitmapSize(), bitmaps)
    }

    private fun initCache() {
        cache = AvatarCache(room.roomId, bitmaps)
    }

    companion object {

        /**
         * Only the initial capacity of the path list.
         */
        private var bitmapCount: Int = 4

        /**
         * Passed as both size arguments of GridBitmapRenderer.
         */
        private var bitmapSize: Int = 160

        private fun getBitmapCount(): Int {
            return bitmapCount
        }

        private fun getBitmapSize(): Int {
            return bitmapSize
        }
    }
}
