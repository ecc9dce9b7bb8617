/*
 * Stores the built protobuf file descriptor in SignInfoParse, takes its first message type as the
 * SignInfo descriptor and builds the field accessor table.
 */
package com.ixlalor.market.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class SignInfoDescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
	@Override
	public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
		SignInfoParse.fileDescriptor = root;
		SignInfoParse.signInfoDescriptor = SignInfoParse.getFileDescriptor().getMessageTypes().get(0);
		// The nine names are matched in order to the message's fields.
		SignInfoParse.fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				SignInfoParse.signInfoDescriptor,
				new String[] { "NextCount", "HasUninterruptedCount", "HasSignedToday", "NowCount", "DescInfo", "Status", "DescUrlForKedou", "Date", "Uid", },
				SignInfoParse.SignInfo.class, SignInfoParse.SignInfo.Builder.class);
		// A null result means there are no extensions to register.
		return null;
	}
}
