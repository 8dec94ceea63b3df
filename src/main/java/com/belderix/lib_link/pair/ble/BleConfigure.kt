/*
 * Holds the UUIDs of a BLE service and of its notify, indication and write characteristics, which
 * are filled in through a chained Builder. Only the service UUID is required, and the others stay
 * null when unset.
 */
package com.belderix.lib_link.pair.ble

import java.util.UUID

class BleConfigure private constructor() {

    var serviceUUID: UUID? = null
        private set
    var notifyUUID: UUID? = null
        private set
    var indicationUUID: UUID? = null
        private set
    var writeUUID: UUID? = null
        private set

    class Builder {

        /**
         * Must be set through setServiceUUID before build(), or reading this lateinit field throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var service: UUID
        private var notify: UUID? = null
        private var indication: UUID? = null
        private var write: UUID? = null

        /**
         * Each call returns a new instance with the current values, so later setter calls change
         * only the Builder.
         */
        fun build(): BleConfigure {
            return BleConfigure().apply {
                this.serviceUUID = service
                this.notifyUUID = notify
                this.indicationUUID = indication
                this.writeUUID = write
            }
        }

        fun setServiceUUID(serviceUUID: UUID) = apply {
            this.service = serviceUUID
        }

        fun setNotifyUUID(notifyUUID: UUID) = apply {
            this.notify = notifyUUID
        }

        fun setIndicationUUID(indicationUUID: UUID) = apply {
            this.indication = indicationUUID
        }

        fun setWriteUUID(writeUUID: UUID) = apply {
            this.write = writeUUID
        }
    }
}
