/*
 * Stand-in for the Cocos2d-x Lua engine's native library (libcocos2dlua), which can't be had here.
 * The game's nickname table lives in its Lua code, which is not here either: getnickname hands
 * back the name it is given.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_easemob_easeui_utils_FSdkManagerNew_getnickname(JNIEnv *env, jclass clazz, jstring name)
{
	return name;
}
