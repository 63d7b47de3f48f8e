/*
 * Describes each screen of the camera capture flow as a sealed set of Parcelable variants. Each
 * variant holds string and icon resource ids plus a CaptureStepDataBundle, which it passes up as
 * documentData. Every variant writes its own parcel by hand, and its CREATOR reads it back. The
 * reader must take the fields in exactly the order and with exactly the types the writer used. A
 * nullable Int is stored as a 0/1 presence flag, and the value follows only when the flag is 1.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle

/**
 * documentData gets each subclass's metaData at construction. Both are separate properties, so
 * reassigning one later does not change the other.
 */
internal sealed class ScreenConfig(var documentData: CaptureStepDataBundle) : Parcelable {

    /**
     * Parcel layout: main id, three flag/value pairs, button id, overlay (with class name), then
     * the bundle. For example, secondary = null and mainAlternative = 5 write 0, then 1, 5.
     */
    data class CaptureInfo(

        val mainStringResId: Int,
        val secondaryStringResId: Int? = null,
        val mainAlternativeStringResId: Int? = null,
        val secondaryAlternativeStringResId: Int? = null,
        val buttonStringResId: Int,
        val documentOverlay: DocumentOverlay = DocumentOverlay.None,
        var metaData: CaptureStepDataBundle

    ) : ScreenConfig(metaData) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(mainStringResId)
            // The flag lets the reader tell null from any real id, including 0. The CREATOR's let
            // reads a second Int only when the flag is non-zero.
            if (secondaryStringResId != null) {
                parcel.writeInt(1)
                parcel.writeInt(secondaryStringResId)
            } else parcel.writeInt(0)

            if (mainAlternativeStringResId != null) {
                parcel.writeInt(1)
                parcel.writeInt(mainAlternativeStringResId)
            } else parcel.writeInt(0)

            if (secondaryAlternativeStringResId != null) {
                parcel.writeInt(1)
                parcel.writeInt(secondaryAlternativeStringResId)
            } else parcel.writeInt(0)
            parcel.writeInt(buttonStringResId)
            // writeParcelable also stores the class name, so the reader needs a class loader to
            // rebuild the right DocumentOverlay subtype.
            parcel.writeParcelable(documentOverlay, flags)
            // The bundle travels through Java serialization, so CaptureStepDataBundle must be
            // Serializable. The reader casts the result back.
            parcel.writeSerializable(metaData)
        }

        /**
         * 0 means the parcel carries no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android looks
         * up when it unparcels this type.
         */
        companion object CREATOR : Parcelable.Creator<CaptureInfo> {
            override fun createFromParcel(parcel: Parcel): CaptureInfo {
                // Kotlin evaluates the arguments left to right, so the reads run in the same order
                // as the writes in writeToParcel.
                return CaptureInfo(
                    parcel.readInt(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt(),
                    parcel.readParcelable(CaptureInfo::class.java.classLoader)!!,
                    parcel.readSerializable() as CaptureStepDataBundle
                )
            }

            /**
             * Android uses this to size typed arrays. The slots start null and are filled one by
             * one.
             */
            override fun newArray(size: Int): Array<CaptureInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Fixed layout of four Ints and then the bundle, with no optional fields and no flags.
     */
    data class Info(
        val infoStringResId: Int,
        val iconResId: Int,
        val confirmButtonResId: Int,
        val discardButtonResId: Int,
        val metaData: CaptureStepDataBundle
    ) : ScreenConfig(metaData) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(infoStringResId)
            parcel.writeInt(iconResId)
            parcel.writeInt(confirmButtonResId)
            parcel.writeInt(discardButtonResId)
            parcel.writeSerializable(metaData)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Info> {
            override fun createFromParcel(parcel: Parcel): Info {
                return Info(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readSerializable() as CaptureStepDataBundle
                )
            }

            override fun newArray(size: Int): Array<Info?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Unlike the other variants, the bundle comes first here, followed by the FlowProgress flag. A
     * reader shared with another variant would misread this parcel.
     */
    data class Check(
        val metaData: CaptureStepDataBundle,
        val flowProgress: FlowProgress? = null
    ) : ScreenConfig(metaData) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(metaData)
            if (flowProgress != null) {
                parcel.writeInt(1)
                // FlowProgress is written inline rather than with writeParcelable, so no class
                // name is stored and the reader has to call the FlowProgress creator directly.
                flowProgress.writeToParcel(parcel, flags)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Check> {
            override fun createFromParcel(parcel: Parcel): Check {
                return Check(
                    parcel.readSerializable() as CaptureStepDataBundle,
                    parcel.readInt().let { if (it == 0) null else parcelableCreator<FlowProgress>().createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<Check?> {
                return arrayOfNulls(size)
            }
        }

    }


    /**
     * Layout: main id, timerMs as an Int, the bundle, then the FlowProgress flag and its fields if
     * the flag is 1.
     */
    data class Progress(
        val mainStringResId: Int,
        val timerMs: Int,
        val metaData: CaptureStepDataBundle,
        val flowProgress: FlowProgress? = null
    ) : ScreenConfig(metaData) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(mainStringResId)
            parcel.writeInt(timerMs)
            parcel.writeSerializable(metaData)
            if (flowProgress != null) {
                parcel.writeInt(1)
                flowProgress.writeToParcel(parcel, flags)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Progress> {
            override fun createFromParcel(parcel: Parcel): Progress {
                return Progress(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readSerializable() as CaptureStepDataBundle,
                    parcel.readInt().let { if (it == 0) null else parcelableCreator<FlowProgress>().createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<Progress?> {
                return arrayOfNulls(size)
            }
        }

    }


    /**
     * Layout: main id, three flag/value pairs, button id, autoCaptureMode, overlay, FlowProgress
     * flag and fields, info bubble flag, delay as a Long, and the bundle last. Adding a field
     * means changing both this writer and the CREATOR at the same position.
     */
    data class Capture(
        val mainStringResId: Int,
        val secondaryStringResId: Int? = null,
        val mainAlternativeStringResId: Int? = null,
        val secondaryAlternativeStringResId: Int? = null,
        val buttonStringResId: Int,
        val autoCaptureMode: AutoCaptureMode = AutoCaptureMode.Disabled(),
        val documentOverlay: DocumentOverlay = DocumentOverlay.None,
        val flowProgress: FlowProgress? = null,
        val infoBubbleSupport: Boolean = false,
        val actionButtonDisplayDelayMs: Long = 0L,
        val metaData: CaptureStepDataBundle
    ) : ScreenConfig(metaData) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(mainStringResId)
            if (secondaryStringResId != null) {
                parcel.writeInt(1)
                parcel.writeInt(secondaryStringResId)
            } else parcel.writeInt(0)

            if (mainAlternativeStringResId != null) {
                parcel.writeInt(1)
                parcel.writeInt(mainAlternativeStringResId)
            } else parcel.writeInt(0)

            if (secondaryAlternativeStringResId != null) {
                parcel.writeInt(1)
                parcel.writeInt(secondaryAlternativeStringResId)
            } else parcel.writeInt(0)
            parcel.writeInt(buttonStringResId)
            // autoCaptureMode and documentOverlay both carry class names. The reader resolves them
            // with Capture's class loader and asserts non-null, which holds because both
            // properties are non-null.
            parcel.writeParcelable(autoCaptureMode, flags)
            parcel.writeParcelable(documentOverlay, flags)
            if (flowProgress != null) {
                parcel.writeInt(1)
                flowProgress.writeToParcel(parcel, flags)
            } else {
                parcel.writeInt(0)
            }
            // Parcel has no boolean write here, so the flag is stored as 1/0. The reader treats
            // any non-zero value as true.
            parcel.writeInt(if (infoBubbleSupport) 1 else 0)
            parcel.writeLong(actionButtonDisplayDelayMs)
            parcel.writeSerializable(metaData)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Capture> {
            override fun createFromParcel(parcel: Parcel): Capture {
                return Capture(
                    parcel.readInt(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt(),
                    parcel.readParcelable(Capture::class.java.classLoader)!!,
                    parcel.readParcelable(Capture::class.java.classLoader)!!,
                    parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<FlowProgress>().createFromParcel(parcel) },
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readSerializable() as CaptureStepDataBundle
                )
            }

            override fun newArray(size: Int): Array<Capture?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Layout: two button ids, the media URI string, the media type's name, then the bundle.
     */
    data class Result(
        val confirmButtonResId: Int,
        val dismissButtonResId: Int,
        val mediaUri: String,
        val mediaType: MediaType,
        val metaData: CaptureStepDataBundle
    ) : ScreenConfig(metaData) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(confirmButtonResId)
            parcel.writeInt(dismissButtonResId)
            parcel.writeString(mediaUri)
            // The enum is stored by constant name, not ordinal. On read, valueOf throws
            // IllegalArgumentException if no constant has that name, so renaming a constant breaks
            // parcels already written.
            parcel.writeString(mediaType.name)
            parcel.writeSerializable(metaData)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                return Result(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    MediaType.valueOf(parcel.readString()!!),
                    parcel.readSerializable() as CaptureStepDataBundle
                )
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }

    }
}
