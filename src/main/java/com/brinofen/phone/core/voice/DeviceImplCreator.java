/*
 * Turns a Parcel back into a DeviceImpl by reading a serialized UUID and looking up an existing
 * device through the CCPCallImpl singleton, rather than building a new one.
 */
package com.brinofen.phone.core.voice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

class DeviceImplCreator implements Parcelable.Creator {
    /**
     * @param source  原子单元
     * @return  Device对象
     */
    public DeviceImpl readDevice(Parcel source) {
        UUID id = (UUID) source.readSerializable();
        return CCPCallImpl.getInstance().findDeviceByUUID(id);
    }

    public DeviceImpl[] newDeviceArray(int size) {
        // newArray delegates here, so it always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readDevice(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newDeviceArray(size);
    }

}
