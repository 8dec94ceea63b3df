/*
 * Static helpers, exposed to Java as plain static methods through @JvmStatic, that forward
 * straight to platform and library calls. They cover colour lookup for two different
 * AbsBaseActivity base classes, building RenderNode, LocaleList and file-system exception objects,
 * and permission requests and rationale checks through an RxPermissionsFragment. Each method
 * passes its arguments through unchanged and adds no checks, and the two empty methods do nothing.
 */
package com.draradex.bleconfig

import android.graphics.RenderNode
import android.os.LocaleList
import com.draradex.localmode.deye_5412_full.view.base.AbsBaseActivity
import com.tbruyelle.rxpermissions.RxPermissionsFragment
import java.nio.file.FileSystemException
import java.nio.file.FileSystemLoopException
import java.util.Locale

object ApiCompat {
    @JvmStatic
    fun getColor(activity: AbsBaseActivity<*>, colorId: Int): Int {
        return activity.getColor(colorId)
    }

    @JvmStatic
    fun getColor(activity: com.draradex.localmode.deye_5417_full.view.base.AbsBaseActivity<*>, colorId: Int): Int {
        return activity.getColor(colorId)
    }

    @JvmStatic
    fun createRenderNode(name: String): RenderNode {
        return RenderNode(name)
    }

    @JvmStatic
    fun createLocaleList(locales: Array<Locale>): LocaleList {
        // The array is spread into the vararg constructor.
        return LocaleList(*locales)
    }

    @JvmStatic
    fun createFileSystemException(file: String): FileSystemException {
        return FileSystemException(file)
    }

    @JvmStatic
    fun createFileSystemLoopException(file: String): FileSystemLoopException {
        return FileSystemLoopException(file)
    }

    @JvmStatic
    fun emptyOutline() {}

    @JvmStatic
    fun requestPermissions(fragment: RxPermissionsFragment, permissions: Array<String>, requestCode: Int) {
        fragment.requestPermissions(permissions, requestCode)
    }

    @JvmStatic
    fun shouldShowRequestPermissionRationale(fragment: RxPermissionsFragment, permission: String): Boolean {
        return fragment.shouldShowRequestPermissionRationale(permission)
    }

    @JvmStatic
    fun emptyStub() {}
}
