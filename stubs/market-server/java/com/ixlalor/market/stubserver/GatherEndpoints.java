package com.ixlalor.market.stubserver;

import com.oppo.appstore.common.api.gather.model.AllInstallRequest;
import com.oppo.appstore.common.api.gather.model.PatchInstallRequest;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import io.protostuff.ProtobufIOUtil;
import io.protostuff.runtime.RuntimeSchema;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The market stand-in's installed-app gathering (AppConfig.allInstalledUrl / patchInstalledUrl):
 * keeps, per device (the request's imei), the packages it reported, replaced by a full list and
 * changed by an install or uninstall patch, and answers the InstallResponse the client reads.
 */
public class GatherEndpoints {

    /** The packages each device has installed, as it last reported them. */
    private static final Map<String, Set<String>> installed = new HashMap<>();

    static synchronized Message answer(String path, byte[] body) {
        if ("/client/gather/all_installed".equals(path)) {
            AllInstallRequest q = new AllInstallRequest();
            ProtobufIOUtil.mergeFrom(body, q, RuntimeSchema.getSchema(AllInstallRequest.class));
            installed.put(q.getImei(), new TreeSet<>(q.getInstalledList()));
            return new InstallResult(true);
        } else if ("/client/gather/patch_installed".equals(path)) {
            PatchInstallRequest q = new PatchInstallRequest();
            ProtobufIOUtil.mergeFrom(body, q, RuntimeSchema.getSchema(PatchInstallRequest.class));
            Set<String> device = installed.computeIfAbsent(q.getImei(), k -> new TreeSet<>());
            if (q.getInstallList() != null) {
                device.addAll(q.getInstallList());
            }
            if (q.getUninstallList() != null) {
                device.removeAll(q.getUninstallList());
            }
            return new InstallResult(true);
        }
        return null;
    }

    /** The packages a device has reported installed. */
    public static synchronized Set<String> installed(String imei) {
        Set<String> device = installed.get(imei);
        return device == null ? new TreeSet<>() : new TreeSet<>(device);
    }

    /** InstallResponse on the wire: field 1, whether the report was taken. */
    public static final class InstallResult extends Message {
        @ProtoField(tag = 1, type = Message.Datatype.BOOL)
        public final Boolean result;

        InstallResult(Boolean result) {
            this.result = result;
        }

        public static final class Builder extends Message.Builder<InstallResult> {
            public Boolean result;

            public Builder result(Boolean result) {
                this.result = result;
                return this;
            }

            @Override
            public InstallResult build() {
                return new InstallResult(result);
            }
        }
    }
}
