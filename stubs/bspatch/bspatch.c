/*
 * Stand-in for the native library bspatch_1.1_20150901 that com.nearme.patchtool.Patch loads and
 * calls through JNImain(String). PatchHelper.applyBsPatch passes one tab-joined string,
 * "bspatch<TAB>old<TAB>new<TAB>patch<TAB>limit", and reads 0 as success. This library applies a
 * standard BSDIFF40 patch (bzip2-packed control, diff and extra blocks) to the old file and writes
 * the new one. The limit (the caller sends 1073741824) is read as the largest file, in bytes, that
 * it takes into memory.
 *
 * Codes: 0 written; 3 the patch is not a BSDIFF40 patch or does not fit the old file (retrying
 * gives the same, so the caller stops); 9 the new file could not be written (PatchHelper reports
 * the sizes and free space with it); 1 bad arguments or a file that can't be read.
 */
#include <jni.h>
#include <bzlib.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define OK 0
#define FAILED 1
#define BAD_PATCH 3
#define NO_SPACE 9

/* Reads a whole file into memory; returns its size, or -1. */
static long read_file(const char *path, unsigned char **out, long limit)
{
    FILE *f = fopen(path, "rb");
    long size = -1;
    if (f == NULL) {
        return -1;
    }
    if (fseek(f, 0, SEEK_END) == 0 && (size = ftell(f)) >= 0 && size <= limit && fseek(f, 0, SEEK_SET) == 0) {
        *out = malloc(size + 1);
        if (*out == NULL || (long) fread(*out, 1, size, f) != size) {
            free(*out);
            *out = NULL;
            size = -1;
        }
    } else {
        size = -1;
    }
    fclose(f);
    return size;
}

/* A BSDIFF40 offset: 8 bytes, little endian, the top bit the sign. */
static long long offtin(const unsigned char *b)
{
    long long y = b[7] & 0x7f;
    int i;
    for (i = 6; i >= 0; i--) {
        y = y * 256 + b[i];
    }
    return (b[7] & 0x80) ? -y : y;
}

/* Inflates exactly len bytes of the block into out; 0 when they were there. */
static int take(bz_stream *s, unsigned char *out, long long len)
{
    int r = BZ_OK;
    s->next_out = (char *) out;
    while (len > 0) {
        unsigned int chunk = len > 0x40000000 ? 0x40000000 : (unsigned int) len;
        s->avail_out = chunk;
        r = BZ2_bzDecompress(s);
        len -= chunk - s->avail_out;
        if (len > 0 && (r != BZ_OK || (s->avail_out == chunk && s->avail_in == 0))) {
            return -1;
        }
    }
    return r == BZ_OK || r == BZ_STREAM_END ? 0 : -1;
}

static int open_block(bz_stream *s, unsigned char *start, long long len)
{
    memset(s, 0, sizeof(*s));
    if (BZ2_bzDecompressInit(s, 0, 0) != BZ_OK) {
        return -1;
    }
    s->next_in = (char *) start;
    s->avail_in = (unsigned int) len;
    return 0;
}

static int bspatch(const char *old_path, const char *new_path, const char *patch_path, long limit)
{
    unsigned char *old = NULL, *patch = NULL, *new = NULL, ctrl_bytes[24];
    long old_size, patch_size;
    long long ctrl_len, diff_len, new_size, new_pos = 0, old_pos = 0, ctrl[3], i;
    bz_stream blocks[3];
    int opened = 0, result = BAD_PATCH;
    FILE *f;

    if ((patch_size = read_file(patch_path, &patch, limit)) < 0) {
        return FAILED;
    }
    if ((old_size = read_file(old_path, &old, limit)) < 0) {
        free(patch);
        return FAILED;
    }
    if (patch_size < 32 || memcmp(patch, "BSDIFF40", 8) != 0) {
        goto done;
    }
    ctrl_len = offtin(patch + 8);
    diff_len = offtin(patch + 16);
    new_size = offtin(patch + 24);
    if (ctrl_len < 0 || diff_len < 0 || new_size < 0 || new_size > limit
            || ctrl_len > patch_size - 32 || diff_len > patch_size - 32 - ctrl_len) {
        goto done;
    }
    if ((new = malloc(new_size + 1)) == NULL) {
        result = FAILED;
        goto done;
    }
    if (open_block(&blocks[0], patch + 32, ctrl_len) != 0) {
        goto done;
    }
    opened++;
    if (open_block(&blocks[1], patch + 32 + ctrl_len, diff_len) != 0) {
        goto done;
    }
    opened++;
    if (open_block(&blocks[2], patch + 32 + ctrl_len + diff_len, patch_size - 32 - ctrl_len - diff_len) != 0) {
        goto done;
    }
    opened++;
    while (new_pos < new_size) {
        /* Each step: add x diff bytes to the old bytes, copy y extra bytes, move in the old by z. */
        if (take(&blocks[0], ctrl_bytes, 24) != 0) {
            goto done;
        }
        for (i = 0; i < 3; i++) {
            ctrl[i] = offtin(ctrl_bytes + 8 * i);
        }
        if (ctrl[0] < 0 || ctrl[1] < 0 || ctrl[0] > new_size - new_pos
                || take(&blocks[1], new + new_pos, ctrl[0]) != 0) {
            goto done;
        }
        for (i = 0; i < ctrl[0]; i++) {
            if (old_pos + i >= 0 && old_pos + i < old_size) {
                new[new_pos + i] += old[old_pos + i];
            }
        }
        new_pos += ctrl[0];
        old_pos += ctrl[0];
        if (ctrl[1] > new_size - new_pos || take(&blocks[2], new + new_pos, ctrl[1]) != 0) {
            goto done;
        }
        new_pos += ctrl[1];
        old_pos += ctrl[2];
    }
    result = NO_SPACE;
    if ((f = fopen(new_path, "wb")) != NULL) {
        i = (long long) fwrite(new, 1, new_size, f);
        if (fclose(f) == 0 && i == new_size) {
            result = OK;
        }
    }
done:
    while (opened > 0) {
        BZ2_bzDecompressEnd(&blocks[--opened]);
    }
    free(new);
    free(old);
    free(patch);
    return result;
}

JNIEXPORT jint JNICALL Java_com_nearme_patchtool_Patch_JNImain(JNIEnv *env, jclass cls, jstring param)
{
    char *args[6], *line, *next;
    const char *chars;
    int argc = 0, result = FAILED;
    long limit;

    if (param == NULL || (chars = (*env)->GetStringUTFChars(env, param, NULL)) == NULL) {
        return FAILED;
    }
    line = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, param, chars);
    if (line == NULL) {
        return FAILED;
    }
    for (next = line; next != NULL && argc < 6; argc++) {
        args[argc] = next;
        if ((next = strchr(next, '\t')) != NULL) {
            *next++ = '\0';
        }
    }
    if ((argc == 4 || argc == 5) && next == NULL && strcmp(args[0], "bspatch") == 0) {
        limit = argc == 5 ? strtol(args[4], NULL, 10) : 0x7fffffffL;
        result = limit > 0 ? bspatch(args[1], args[2], args[3], limit) : FAILED;
    }
    free(line);
    return result;
}
