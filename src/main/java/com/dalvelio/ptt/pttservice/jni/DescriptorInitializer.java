package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;

/**
 * Keeps the file descriptor PttProtoDescriptors builds; the file has no extensions to register.
 */
final class DescriptorInitializer implements FileDescriptor.InternalDescriptorAssigner
{
    @Override
    public ExtensionRegistry assignDescriptors(final FileDescriptor root) {
        PttProtoDescriptors.fileDescriptor = root;
        return null;
    }
}
