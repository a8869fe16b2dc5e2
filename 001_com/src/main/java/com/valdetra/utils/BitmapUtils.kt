/*
 * Converts, resizes, crops, blurs and draws Android bitmaps. Most resizing funnels through
 * zoomBitmap into scaleBitmap, which owns the release rule: a recycle flag decides whether the
 * input is freed once a new bitmap exists. scaleNotDeform and bitmap2Base64 compute a shrink-only
 * factor, and fillBitmap computes a covering factor. filletBitmap and getCroppedBitmap mask an
 * image to a rounded rectangle or a circle through SRC_IN compositing. base64ToBitmap reverses
 * bitmap2Base64, since both use URL-safe Base64.
 */
package com.valdetra.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.IOException

internal object BitmapUtils {

    /**
     * Base64字符串转bitmap.
     *
     * @param base64Str base64字符串图片
     * @return 解码得到的bitmap，解码失败时为null
     */
    fun base64ToBitmap(base64Str: String): Bitmap? {
        // Uses the URL-safe alphabet to match bitmap2Base64; malformed Base64 makes decode throw,
        // while bytes that are not an image make decodeByteArray return null.
        val bytes = Base64.decode(base64Str, Base64.URL_SAFE)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * 将bitmap图片按最大宽高等比缩小后转为base64，并释放传入的bitmap
     *
     * @param bitmap bitmap图片
     * @return Base64字符串
     */
    @Throws(IOException::class)
    fun bitmap2Base64(bitmap: Bitmap, outMaxWidth: Float, outMaxHeight: Float): String {
        // Only shrinks, because scale starts at 1 and is lowered to the tighter ratio. Example:
        // 400x200 with maxima 100x100 gives 0.25 from width and 0.5 from height, so 0.25 and a
        // 100x50 PNG.
        var scale = 1F
        if (outMaxWidth < bitmap.width) {
            scale = outMaxWidth / bitmap.width.toFloat()
        }
        if (outMaxHeight < bitmap.height) {
            val tempScaleHeight = outMaxHeight / bitmap.height.toFloat()
            if (scale > tempScaleHeight) {
                scale = tempScaleHeight
            }
        }
        // The scaled copy is written as lossless PNG, and zoomBitmap has already recycled the
        // input if it produced a new bitmap.
        val result = ByteArrayOutputStream().use { baos ->
            zoomBitmap(bitmap, scale).compress(Bitmap.CompressFormat.PNG, 100, baos)
            baos.flush()
            val bitmapBytes = baos.toByteArray()
            Base64.encodeToString(bitmapBytes, Base64.URL_SAFE)
        }
        // Covers the case where scale stayed 1 and scaleBitmap handed back the input itself
        // without recycling it.
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return result

    }

    /**
     * 模糊图片
     * 模糊程度由参数blur（模糊半径）决定
     */
    fun blur(image: Bitmap, context: Context, blur: Float = 25F): Bitmap {
        val outputBitmap = Bitmap.createBitmap(image)
        val rs = RenderScript.create(context)
        val inAlloc = Allocation.createFromBitmap(rs, image)
        val outAlloc = Allocation.createFromBitmap(rs, outputBitmap)
        // The blur reads image through inAlloc and writes into outAlloc, which is then copied into
        // outputBitmap; the default radius 25 is the largest the intrinsic accepts.
        val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        blurScript.setRadius(blur)
        blurScript.setInput(inAlloc)
        blurScript.forEach(outAlloc)
        outAlloc.copyTo(outputBitmap)
        return outputBitmap
    }

    /**
     * 创建指定尺寸的BitMap
     *
     * @param width  宽
     * @param height 高
     */
    fun createBitmap(width: Float, height: Float, shader: Shader): Bitmap {
        // Float sizes are truncated, so 99.9 becomes 99 pixels; drawPaint then fills every pixel
        // with the shader.
        val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.isAntiAlias = true
        val canvas = Canvas(bitmap)
        paint.shader = shader
        canvas.drawPaint(paint)
        return bitmap
    }

    /**
     * 创建指定尺寸颜色的BitMap
     *
     * @param outWidth  宽
     * @param outHeight 高
     * @param color     颜色
     */
    fun createColorBitmap(outWidth: Float, outHeight: Float, color: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(outWidth.toInt(), outHeight.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(color)
        return bitmap
    }

    fun drawable2Bitmap(drawable: Drawable): Bitmap {
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        drawable.setBounds(0, 0, w, h)
        // Drawables reporting themselves opaque get RGB_565, which has no alpha channel, while all
        // others keep ARGB_8888. The setBounds call above overwrites the drawable's bounds so it
        // draws at its intrinsic size.
        val bitmap = Bitmap.createBitmap(w, h, if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return bitmap
    }

    fun fillBitmap(bitmap: Bitmap, outWidth: Float, outHeight: Float, recycle: Boolean = true, extraScale: Float = 1.5F): Bitmap {
        var scale: Float
        // Picks the scale that makes the result cover the whole output box, then extraScale
        // enlarges it further. Example: a 100x200 bitmap (ratio 2) for a 100x100 box (ratio 1)
        // counts as taller, so scale is 1, and with 1.5 the result is 150x300.
        if (bitmap.height.toFloat() / bitmap.width.toFloat() > outHeight / outWidth) {
            // 图片比例偏高，按宽度比值缩放图片
            scale = outWidth / bitmap.width.toFloat()
        } else {
            // 否则按高度比值缩放图片
            scale = outHeight / bitmap.height.toFloat()
        }
        scale *= extraScale
        return BitmapUtils.zoomBitmap(bitmap, scale, recycle = recycle)
    }

    /**
     * 圆角处理
     *
     * @param bitmap       需要处理圆角的bitmap
     * @param outWidth     输出图片宽度
     * @param outHeight    输出图片高度
     * @param radius       圆角半径
     * @param recycle      是否释放传入的bitmap所占用的内存空间
     * @return 完成圆角处理的bitmap
     */
    fun filletBitmap(bitmap: Bitmap, outWidth: Float, outHeight: Float, radius: Float, recycle: Boolean = true): Bitmap {
        // The source is stretched to exactly outWidth by outHeight without keeping its aspect
        // ratio, so rect spans the whole output. The input is not recycled here, so the recycle
        // flag below stays in control.
        val output = Bitmap.createBitmap(outWidth.toInt(), outHeight.toInt(), Bitmap.Config.ARGB_8888)
        val finalBitmap = BitmapUtils.scaleBitmap(bitmap, outWidth.toInt(), outHeight.toInt(), false)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(((outWidth - finalBitmap.width) / 2).toInt(),
                ((outHeight - finalBitmap.height) / 2).toInt(),
                ((finalBitmap.width + outWidth) / 2).toInt(),
                ((finalBitmap.height + outHeight) / 2).toInt())
        val rectF = RectF(0F, 0F, outWidth, outHeight)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        // Only the alpha of this shape matters, because SRC_IN then keeps bitmap pixels where the
        // rounded rectangle was drawn and leaves the corners transparent.
        paint.color = -0xbdbdbe
        canvas.drawRoundRect(rectF, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(finalBitmap, rect, rect, paint)
        if (recycle && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        // The intermediate is released after drawing unless scaleBitmap returned the input itself
        // because the size already matched.
        if (finalBitmap !== bitmap && !finalBitmap.isRecycled) {
            finalBitmap.recycle()
        }
        return output
    }

    /**
     * Crops the centre square to a circle without scaling. Example: 200x100 gives size 100 and
     * source rect (50, 0, 150, 100), which is drawn onto the whole output, so the centre is kept.
     */
    fun getCroppedBitmap(bitmap: Bitmap): Bitmap {
        val size = bitmap.width.coerceAtMost(bitmap.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val rect = Rect((bitmap.width-size)/2, (bitmap.height-size)/2, (bitmap.width+size)/2, (bitmap.height+size)/2)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = -0xbdbdbe
        // Same SRC_IN masking as filletBitmap, but with the circle inscribed in the output; the
        // input bitmap is never recycled here.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, Rect(0, 0, size, size), paint)
        return output
    }

    fun loadBitmap(path: String): Bitmap? {
        return BitmapFactory.decodeFile(path)
    }

    fun scaleBitmap(origin: Bitmap, outWidth: Int, outHeight: Int, recycle: Boolean = true): Bitmap {
        // The last argument of createScaledBitmap is its filter flag, so bilinear filtering is on
        // exactly when recycle is true. It can return origin when the size already matches, which
        // is why origin is recycled only when a distinct bitmap comes back.
        val bitmap = Bitmap.createScaledBitmap(origin, outWidth, outHeight, recycle)
        if (recycle && bitmap !== origin && !origin.isRecycled) {
            origin.recycle()
        }
        return bitmap
    }

    /**
     * 按比例缩放图片
     *
     * @param bitmap       原图
     * @param outMaxWidth  输出图片最大宽度
     * @param outMaxHeight 输出图片最大高度
     * @param recycle      是否释放原图
     * @return 新的bitmap
     */
    fun scaleNotDeform(bitmap: Bitmap, outMaxWidth: Float, outMaxHeight: Float, recycle: Boolean = true): Bitmap {
        // Same shrink-only fit as bitmap2Base64. Example: 300x600 in a 100x100 box takes the
        // smaller of 1/3 and 1/6, giving 50x100, while a 50x50 bitmap stays at scale 1.
        var scale = 1F
        if (outMaxWidth < bitmap.width) {
            scale = outMaxWidth / bitmap.width.toFloat()
        }
        if (outMaxHeight < bitmap.height) {
            val tempScaleHeight = outMaxHeight / bitmap.height.toFloat()
            if (scale > tempScaleHeight) {
                scale = tempScaleHeight
            }
        }
        return BitmapUtils.zoomBitmap(bitmap, scale, recycle = recycle)
    }

    fun zoomBitmap(origin: Bitmap, scaleX: Float, scaleY: Float = scaleX, recycle: Boolean = true): Bitmap {
        // Target sizes are truncated, so 101 pixels at 0.5 become 50; scaleY defaults to scaleX
        // for uniform scaling.
        return scaleBitmap(origin,(origin.width * scaleX).toInt(),(origin.height * scaleY).toInt(), recycle)
    }
}
