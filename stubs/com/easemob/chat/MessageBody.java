// Stand-in for the Easemob chat SDK 2.x message body base class.
package com.easemob.chat;

public abstract class MessageBody {
}
