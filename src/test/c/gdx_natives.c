/* Test stand-in for the libGDX 0.9.9 native methods the game reaches (its libgdx64.so exists for x86 only).
 * Plain C99, built by GdxHarness with gcc -std=c99 -O2 -shared -fPIC. Pointers travel as jlong via intptr_t.
 * Matrix maths and buffer copies are real; Gdx2DPixmap.load reads the size from the PNG/JPEG header and hands
 * back zeroed pixels (no decoding); pixel access, clear, fillRect and drawPixmap work on those pixels.
 * -std=c99 keeps gcc from fusing multiply-adds, so the float maths gives the same results on x86 and Arm. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define FN(ret, cls, name) JNIEXPORT ret JNICALL Java_com_badlogic_gdx_##cls##_##name
#define ADDR(b) ((uint8_t *)(*env)->GetDirectBufferAddress(env, b))

/* ---------------- BufferUtils ---------------- */
FN(jobject, utils_BufferUtils, newDisposableByteBuffer)(JNIEnv *env, jclass c, jint n) {
	return (*env)->NewDirectByteBuffer(env, calloc((size_t)n > 0 ? (size_t)n : 1, 1), n);
}
FN(void, utils_BufferUtils, freeMemory)(JNIEnv *env, jclass c, jobject b) { free(ADDR(b)); }
FN(jlong, utils_BufferUtils, getBufferAddress)(JNIEnv *env, jclass c, jobject b) { return (jlong)(intptr_t)ADDR(b); }
FN(void, utils_BufferUtils, clear)(JNIEnv *env, jclass c, jobject b, jint n) { memset(ADDR(b), 0, (size_t)n); }
FN(void, utils_BufferUtils, copyJni___3FLjava_nio_Buffer_2II)(JNIEnv *env, jclass c, jfloatArray src, jobject dst, jint n, jint off) {
	(*env)->GetFloatArrayRegion(env, src, off, n, (jfloat *)ADDR(dst));
}
/* The Java side passes offsets and lengths in bytes (0.9.9 shifts them before the call). */
#define COPY(sig, jt, jat, T) \
	FN(void, utils_BufferUtils, copyJni___3##sig##ILjava_nio_Buffer_2II)(JNIEnv *env, jclass c, jat src, jint so, jobject dst, jint doff, jint n) { \
		jt *s = (*env)->Get##T##ArrayElements(env, src, NULL); \
		memcpy(ADDR(dst) + doff, (uint8_t *)s + so, (size_t)n); \
		(*env)->Release##T##ArrayElements(env, src, s, JNI_ABORT); }
COPY(B, jbyte, jbyteArray, Byte)
COPY(C, jchar, jcharArray, Char)
COPY(S, jshort, jshortArray, Short)
COPY(I, jint, jintArray, Int)
COPY(J, jlong, jlongArray, Long)
COPY(F, jfloat, jfloatArray, Float)
COPY(D, jdouble, jdoubleArray, Double)
FN(void, utils_BufferUtils, copyJni__Ljava_nio_Buffer_2ILjava_nio_Buffer_2II)(JNIEnv *env, jclass c, jobject src, jint so, jobject dst, jint doff, jint n) {
	memmove(ADDR(dst) + doff, ADDR(src) + so, (size_t)n);
}

/* ---------------- Matrix4 (column-major, val[row + 4 * col]) ---------------- */
#define M(m, r, c) (m)[(r) + 4 * (c)]
static void mat_mul(float *a, const float *b) {
	float t[16];
	for (int r = 0; r < 4; r++)
		for (int c = 0; c < 4; c++)
			t[r + 4 * c] = M(a, r, 0) * M(b, 0, c) + M(a, r, 1) * M(b, 1, c) + M(a, r, 2) * M(b, 2, c) + M(a, r, 3) * M(b, 3, c);
	memcpy(a, t, sizeof t);
}
static void vec_op(const float *m, float *v, int kind) { /* 0 mulVec, 1 prj (divide by w), 2 rot (3x3) */
	float x = v[0], y = v[1], z = v[2], w = 1;
	if (kind == 1) w = 1 / (M(m, 3, 0) * x + M(m, 3, 1) * y + M(m, 3, 2) * z + M(m, 3, 3));
	for (int r = 0; r < 3; r++)
		v[r] = (M(m, r, 0) * x + M(m, r, 1) * y + M(m, r, 2) * z + (kind == 2 ? 0 : M(m, r, 3))) * w;
}
/* Determinant and inverse by cofactors. */
static float cofactors(const float *m, float *inv) {
	float s[6], c[6];
	s[0] = m[0] * m[5] - m[4] * m[1]; s[1] = m[0] * m[6] - m[4] * m[2]; s[2] = m[0] * m[7] - m[4] * m[3];
	s[3] = m[1] * m[6] - m[5] * m[2]; s[4] = m[1] * m[7] - m[5] * m[3]; s[5] = m[2] * m[7] - m[6] * m[3];
	c[5] = m[10] * m[15] - m[14] * m[11]; c[4] = m[9] * m[15] - m[13] * m[11]; c[3] = m[9] * m[14] - m[13] * m[10];
	c[2] = m[8] * m[15] - m[12] * m[11]; c[1] = m[8] * m[14] - m[12] * m[10]; c[0] = m[8] * m[13] - m[12] * m[9];
	float det = s[0] * c[5] - s[1] * c[4] + s[2] * c[3] + s[3] * c[2] - s[4] * c[1] + s[5] * c[0];
	if (inv) {
		inv[0] = m[5] * c[5] - m[6] * c[4] + m[7] * c[3];   inv[4] = -m[4] * c[5] + m[6] * c[2] - m[7] * c[1];
		inv[8] = m[4] * c[4] - m[5] * c[2] + m[7] * c[0];   inv[12] = -m[4] * c[3] + m[5] * c[1] - m[6] * c[0];
		inv[1] = -m[1] * c[5] + m[2] * c[4] - m[3] * c[3];  inv[5] = m[0] * c[5] - m[2] * c[2] + m[3] * c[1];
		inv[9] = -m[0] * c[4] + m[1] * c[2] - m[3] * c[0];  inv[13] = m[0] * c[3] - m[1] * c[1] + m[2] * c[0];
		inv[2] = m[13] * s[5] - m[14] * s[4] + m[15] * s[3]; inv[6] = -m[12] * s[5] + m[14] * s[2] - m[15] * s[1];
		inv[10] = m[12] * s[4] - m[13] * s[2] + m[15] * s[0]; inv[14] = -m[12] * s[3] + m[13] * s[1] - m[14] * s[0];
		inv[3] = -m[9] * s[5] + m[10] * s[4] - m[11] * s[3]; inv[7] = m[8] * s[5] - m[10] * s[2] + m[11] * s[1];
		inv[11] = -m[8] * s[4] + m[9] * s[2] - m[11] * s[0]; inv[15] = m[8] * s[3] - m[9] * s[1] + m[10] * s[0];
	}
	return det;
}
#define FA(a) (*env)->GetFloatArrayElements(env, a, NULL)
#define FR(a, p, mode) (*env)->ReleaseFloatArrayElements(env, a, p, mode)
FN(void, math_Matrix4, mul)(JNIEnv *env, jclass c, jfloatArray a, jfloatArray b) {
	float *pa = FA(a), *pb = FA(b);
	mat_mul(pa, pb);
	FR(b, pb, JNI_ABORT); FR(a, pa, 0);
}
static void vecs(JNIEnv *env, jfloatArray m, jfloatArray v, jint off, jint n, jint stride, int kind) {
	float *pm = FA(m), *pv = FA(v);
	for (jint i = 0; i < n; i++) vec_op(pm, pv + off + i * stride, kind);
	FR(m, pm, JNI_ABORT); FR(v, pv, 0);
}
FN(void, math_Matrix4, mulVec___3F_3F)(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v) { vecs(env, m, v, 0, 1, 3, 0); }
FN(void, math_Matrix4, mulVec___3F_3FIII)(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v, jint o, jint n, jint s) { vecs(env, m, v, o, n, s, 0); }
FN(void, math_Matrix4, prj___3F_3F)(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v) { vecs(env, m, v, 0, 1, 3, 1); }
FN(void, math_Matrix4, prj___3F_3FIII)(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v, jint o, jint n, jint s) { vecs(env, m, v, o, n, s, 1); }
FN(void, math_Matrix4, rot___3F_3F)(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v) { vecs(env, m, v, 0, 1, 3, 2); }
FN(void, math_Matrix4, rot___3F_3FIII)(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v, jint o, jint n, jint s) { vecs(env, m, v, o, n, s, 2); }
FN(jfloat, math_Matrix4, det)(JNIEnv *env, jclass c, jfloatArray a) {
	float *p = FA(a), d = cofactors(p, NULL);
	FR(a, p, JNI_ABORT);
	return d;
}
FN(jboolean, math_Matrix4, inv)(JNIEnv *env, jclass c, jfloatArray a) {
	float *p = FA(a), t[16], d = cofactors(p, t);
	if (d == 0) { FR(a, p, JNI_ABORT); return JNI_FALSE; }
	for (int i = 0; i < 16; i++) p[i] = t[i] / d;
	FR(a, p, 0);
	return JNI_TRUE;
}

/* ---------------- Gdx2DPixmap ---------------- */
/* Formats 1 ALPHA, 2 LUMINANCE_ALPHA, 3 RGB888, 4 RGBA8888, 5 RGB565, 6 RGBA4444; colours are RGBA8888 ints. */
typedef struct { int32_t w, h, fmt; uint8_t *px; } Pixmap;
static const char *failure = "";
static int blending = 1;
static int bpp(int f) { return f == 1 ? 1 : f == 3 ? 3 : f == 4 ? 4 : 2; }
#define PM(p) ((Pixmap *)(intptr_t)(p))

static jobject wrap(JNIEnv *env, jlongArray nd, int32_t w, int32_t h, int32_t fmt) {
	size_t size = (size_t)w * (size_t)h * (size_t)bpp(fmt);
	Pixmap *p = malloc(sizeof *p);
	uint8_t *px = calloc(size ? size : 1, 1);
	if (!p || !px) { free(p); free(px); failure = "out of memory"; return NULL; }
	p->w = w; p->h = h; p->fmt = fmt; p->px = px;
	jlong d[4] = { (jlong)(intptr_t)p, w, h, fmt };
	(*env)->SetLongArrayRegion(env, nd, 0, 4, d);
	return (*env)->NewDirectByteBuffer(env, px, (jlong)size);
}
static uint32_t be(const uint8_t *b, int n) { uint32_t v = 0; for (int i = 0; i < n; i++) v = v << 8 | b[i]; return v; }

/* Reads width, height and channel count (as stb_image would report them) from a PNG or JPEG header. */
static int header(const uint8_t *b, int32_t len, int32_t *w, int32_t *h) {
	static const uint8_t png[8] = { 137, 80, 78, 71, 13, 10, 26, 10 };
	if (len >= 33 && memcmp(b, png, 8) == 0 && memcmp(b + 12, "IHDR", 4) == 0) {
		static const int ch[7] = { 1, 0, 3, 3, 2, 0, 4 };
		int type = b[25], n = type <= 6 ? ch[type] : 0;
		for (int32_t i = 8; i + 8 <= len;) { /* a tRNS chunk before IDAT adds an alpha channel */
			uint32_t clen = be(b + i, 4);
			if (memcmp(b + i + 4, "IDAT", 4) == 0) break;
			if (memcmp(b + i + 4, "tRNS", 4) == 0 && (n == 1 || n == 3)) n++;
			if (clen > (uint32_t)len) break;
			i += 12 + (int32_t)clen;
		}
		*w = (int32_t)be(b + 16, 4); *h = (int32_t)be(b + 20, 4);
		return n;
	}
	if (len >= 4 && b[0] == 0xFF && b[1] == 0xD8) {
		for (int32_t i = 2; i + 9 < len;) {
			if (b[i] != 0xFF) return 0;
			int m = b[i + 1];
			if (m == 0xFF) { i++; continue; }
			if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
				*h = (int32_t)be(b + i + 5, 2); *w = (int32_t)be(b + i + 7, 2);
				return b[i + 9] == 1 ? 1 : 3;
			}
			if (m == 0xD8 || m == 0x01 || (m >= 0xD0 && m <= 0xD7)) { i += 2; continue; }
			i += 2 + (int32_t)be(b + i + 2, 2);
		}
	}
	return 0;
}

FN(jobject, graphics_g2d_Gdx2DPixmap, load)(JNIEnv *env, jclass c, jlongArray nd, jbyteArray data, jint off, jint len, jint req) {
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	int32_t w = 0, h = 0;
	int n = header((const uint8_t *)bytes + off, len, &w, &h);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	if (n == 0 || w <= 0 || h <= 0) { failure = "unsupported image (stand-in reads PNG and JPEG headers only)"; return NULL; }
	return wrap(env, nd, w, h, req ? req : n);
}
FN(jobject, graphics_g2d_Gdx2DPixmap, newPixmap)(JNIEnv *env, jclass c, jlongArray nd, jint w, jint h, jint fmt) {
	return wrap(env, nd, w, h, fmt);
}
FN(void, graphics_g2d_Gdx2DPixmap, free)(JNIEnv *env, jclass c, jlong p) { free(PM(p)->px); free(PM(p)); }
FN(void, graphics_g2d_Gdx2DPixmap, setBlend)(JNIEnv *env, jclass c, jint b) { blending = b; }
FN(void, graphics_g2d_Gdx2DPixmap, setScale)(JNIEnv *env, jclass c, jint s) { (void)s; /* drawPixmap samples nearest */ }
FN(jstring, graphics_g2d_Gdx2DPixmap, getFailureReason)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, failure); }

static uint32_t to_fmt(int f, uint32_t c) {
	uint32_t r = c >> 24, g = c >> 16 & 255, b = c >> 8 & 255, a = c & 255;
	switch (f) {
	case 1: return a;
	case 2: return (2126 * r + 7152 * g + 722 * b) / 10000 << 8 | a;
	case 3: return c >> 8;
	case 5: return (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
	case 6: return (r >> 4) << 12 | (g >> 4) << 8 | (b >> 4) << 4 | a >> 4;
	default: return c;
	}
}
static uint32_t to_rgba(int f, uint32_t v) {
	uint32_t r, g, b;
	switch (f) {
	case 1: return 0xFFFFFF00u | v;
	case 2: r = v >> 8; return r << 24 | r << 16 | r << 8 | (v & 255);
	case 3: return v << 8 | 255;
	case 5: r = v >> 11 & 31; g = v >> 5 & 63; b = v & 31;
		return (r * 255 / 31) << 24 | (g * 255 / 63) << 16 | (b * 255 / 31) << 8 | 255;
	case 6: return (v >> 12 & 15) * 17 << 24 | (v >> 8 & 15) * 17 << 16 | (v >> 4 & 15) * 17 << 8 | (v & 15) * 17;
	default: return v;
	}
}
/* 16-bit packed formats are stored as native shorts (as GL reads them), the others byte by byte, R first. */
static uint32_t get(const Pixmap *p, int32_t x, int32_t y) {
	const uint8_t *a = p->px + ((size_t)y * (size_t)p->w + (size_t)x) * (size_t)bpp(p->fmt);
	if (p->fmt >= 5) { uint16_t s; memcpy(&s, a, 2); return to_rgba(p->fmt, s); }
	return to_rgba(p->fmt, be(a, bpp(p->fmt)));
}
static uint32_t blend(uint32_t s, uint32_t d) {
	uint32_t sa = s & 255, da = d & 255;
	da -= da * sa / 255;
	uint32_t a = da + sa, o = a;
	if (a == 0) return 0;
	for (int sh = 8; sh <= 24; sh += 8)
		o |= (((d >> sh & 255) * da + (s >> sh & 255) * sa) / a) << sh;
	return o;
}
static void set(Pixmap *p, int32_t x, int32_t y, uint32_t c, int mix) {
	if (x < 0 || y < 0 || x >= p->w || y >= p->h) return;
	if (mix && blending) c = blend(c, get(p, x, y));
	uint8_t *a = p->px + ((size_t)y * (size_t)p->w + (size_t)x) * (size_t)bpp(p->fmt);
	uint32_t v = to_fmt(p->fmt, c);
	if (p->fmt >= 5) { uint16_t s = (uint16_t)v; memcpy(a, &s, 2); return; }
	for (int i = bpp(p->fmt) - 1; i >= 0; i--, v >>= 8) a[i] = (uint8_t)(v & 255);
}
static void fill(Pixmap *p, int32_t x, int32_t y, int32_t w, int32_t h, uint32_t c, int mix) {
	for (int32_t j = y; j < y + h; j++)
		for (int32_t i = x; i < x + w; i++) set(p, i, j, c, mix);
}
FN(void, graphics_g2d_Gdx2DPixmap, clear)(JNIEnv *env, jclass c, jlong p, jint col) { fill(PM(p), 0, 0, PM(p)->w, PM(p)->h, (uint32_t)col, 0); }
FN(void, graphics_g2d_Gdx2DPixmap, setPixel)(JNIEnv *env, jclass c, jlong p, jint x, jint y, jint col) { set(PM(p), x, y, (uint32_t)col, 1); }
FN(jint, graphics_g2d_Gdx2DPixmap, getPixel)(JNIEnv *env, jclass c, jlong p, jint x, jint y) {
	return x < 0 || y < 0 || x >= PM(p)->w || y >= PM(p)->h ? 0 : (jint)get(PM(p), x, y);
}
FN(void, graphics_g2d_Gdx2DPixmap, fillRect)(JNIEnv *env, jclass c, jlong p, jint x, jint y, jint w, jint h, jint col) { fill(PM(p), x, y, w, h, (uint32_t)col, 1); }
FN(void, graphics_g2d_Gdx2DPixmap, drawPixmap)(JNIEnv *env, jclass c, jlong src, jlong dst, jint sx, jint sy, jint sw, jint sh,
		jint dx, jint dy, jint dw, jint dh) {
	Pixmap *s = PM(src), *d = PM(dst);
	for (jint j = 0; j < dh; j++)
		for (jint i = 0; i < dw; i++) {
			int32_t x = sx + (int32_t)((int64_t)i * sw / dw), y = sy + (int32_t)((int64_t)j * sh / dh);
			if (x >= 0 && y >= 0 && x < s->w && y < s->h) set(d, dx + i, dy + j, get(s, x, y), 1);
		}
}
