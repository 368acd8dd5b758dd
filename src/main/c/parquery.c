/*
 * parquery: the SQL parser behind selrivik.rptapi.RPTSQL (native doparse, getdata, free).
 *
 * doparse() splits the object's sql into its clauses and keeps the lists in native memory
 * (query_list_ptr), setting Len_<list> of each list it found; getdata() copies the lists into
 * the Byte_<list> arrays the Java side allocated from those lengths; free() releases them.
 * Parentheses and quoted text ('...', "...") are never split.
 *
 *   column_list     the select items as written, alias included, COL_DELIM between them
 *   table_list      the FROM items, ROW_DELIM between them; an alias follows its table after
 *                   COL_DELIM (RPTTable reads it so)
 *   new_where_list  the WHERE clause split at its top-level ANDs; each item but the last keeps
 *                   its " AND" (RPTCondition and RPTJoin take the connective off)
 *   having_list     the HAVING clause, split the same way
 *   group_by_list, order_by_list   the items, COL_DELIM between them
 *   union_list      each UNION / MINUS / INTERSECT / EXCEPT part, keyword included
 *   tail_list       what follows the ORDER BY, such as FOR UPDATE NOWAIT
 *   select_list, where_list        the raw clause texts
 *
 * Return codes of doparse: 0 parsed, 101 no SELECT, 102 no FROM, 103 unbalanced quote or
 * parenthesis, 104 empty select or from list, 105 out of memory.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include <stdint.h>

#define COL_DELIM "~\013~"
#define ROW_DELIM "!\035!"

#define NLISTS 10
static const char *list_name[NLISTS] = {
	"table_list", "select_list", "column_list", "where_list", "new_where_list",
	"group_by_list", "having_list", "order_by_list", "union_list", "tail_list"
};
enum { TABLE, SELECT, COLUMN, WHERE, NEW_WHERE, GROUP_BY, HAVING, ORDER_BY, UNION, TAIL };

typedef struct {
	char *p;
	int len, cap, found;
} buf_t;

typedef struct {
	buf_t list[NLISTS];
} query_lists;

typedef struct {
	const char *s;
	int n;
	unsigned char *top;	/* 1 where the character is outside parentheses and quotes */
} sql_t;

static int put(buf_t *b, const char *s, int n)
{
	if (b->len + n + 1 > b->cap) {
		int cap = (b->len + n + 1) * 2;
		char *p = realloc(b->p, cap);
		if (p == NULL)
			return 0;
		b->p = p;
		b->cap = cap;
	}
	memcpy(b->p + b->len, s, n);
	b->len += n;
	b->p[b->len] = '\0';
	b->found = 1;
	return 1;
}

static int word_char(int c)
{
	return isalnum(c) || c == '_' || c == '$' || c == '#' || c == '.' || c == '"' || c == '\'';
}

/* Marks the top-level characters; returns 0, or 103 when a quote or parenthesis is open. */
static int scan(sql_t *q)
{
	int i, depth = 0;
	char quote = 0;

	for (i = 0; i < q->n; i++) {
		char c = q->s[i];
		q->top[i] = 0;
		if (quote) {
			if (c == quote)
				quote = 0;
		} else if (c == '\'' || c == '"') {
			quote = c;
		} else if (c == '(') {
			depth++;
		} else if (c == ')') {
			if (--depth < 0)
				return 103;
		} else if (depth == 0) {
			q->top[i] = 1;
		}
	}
	return (quote || depth) ? 103 : 0;
}

/* Length of the keyword kw at i (a space in kw stands for any run of white space), or 0. */
static int kw_at(sql_t *q, int i, const char *kw)
{
	int j = i;

	if (i > 0 && word_char((unsigned char)q->s[i - 1]))
		return 0;
	for (; *kw; kw++) {
		if (*kw == ' ') {
			if (j >= q->n || !isspace((unsigned char)q->s[j]))
				return 0;
			while (j < q->n && isspace((unsigned char)q->s[j]))
				j++;
		} else {
			if (j >= q->n || !q->top[j] || toupper((unsigned char)q->s[j]) != *kw)
				return 0;
			j++;
		}
	}
	if (j < q->n && word_char((unsigned char)q->s[j]))
		return 0;
	return j - i;
}

static int find_kw(sql_t *q, int from, int to, const char *kw)
{
	int i;
	for (i = from; i < to; i++)
		if (q->top[i] && kw_at(q, i, kw))
			return i;
	return -1;
}

static int find_last_kw(sql_t *q, int from, int to, const char *kw)
{
	int i;
	for (i = to - 1; i >= from; i--)
		if (q->top[i] && kw_at(q, i, kw))
			return i;
	return -1;
}

static int set_op_at(sql_t *q, int i)
{
	return kw_at(q, i, "UNION") || kw_at(q, i, "MINUS") || kw_at(q, i, "INTERSECT")
		|| kw_at(q, i, "EXCEPT");
}

/* Appends s[from..to) with its white space trimmed; returns 0 when out of memory. */
static int put_trim(buf_t *b, sql_t *q, int from, int to)
{
	while (from < to && isspace((unsigned char)q->s[from]))
		from++;
	while (to > from && isspace((unsigned char)q->s[to - 1]))
		to--;
	return put(b, q->s + from, to - from);
}

static int empty(sql_t *q, int from, int to)
{
	for (; from < to; from++)
		if (!isspace((unsigned char)q->s[from]))
			return 0;
	return 1;
}

static int smallest(int a, int b)
{
	if (a < 0)
		return b;
	if (b < 0)
		return a;
	return a < b ? a : b;
}

/* A FROM item: "table", "table alias" or "table AS alias"; a join stays whole. */
static int put_table(buf_t *b, sql_t *q, int from, int to)
{
	int i, last = -1;

	while (to > from && isspace((unsigned char)q->s[to - 1]))
		to--;
	if (find_kw(q, from, to, "JOIN") != -1)
		return put_trim(b, q, from, to);
	for (i = from; i < to; i++)
		if (q->top[i] && isspace((unsigned char)q->s[i]) && !empty(q, from, i))
			last = i;
	if (last == -1)
		return put_trim(b, q, from, to);
	i = last;
	while (i > from && isspace((unsigned char)q->s[i - 1]))
		i--;
	if (i - 2 > from && kw_at(q, i - 2, "AS"))
		i -= 2;
	return put_trim(b, q, from, i) && put(b, COL_DELIM, strlen(COL_DELIM))
		&& put_trim(b, q, last, to);
}

/* Splits s[from..to) at its top-level commas; returns the number of items, -1 on no memory. */
static int split_commas(buf_t *b, sql_t *q, int from, int to, const char *delim, int tables)
{
	int i, start = from, count = 0;

	for (i = from; i <= to; i++) {
		if (i < to && !(q->top[i] && q->s[i] == ','))
			continue;
		if (count > 0 && !put(b, delim, strlen(delim)))
			return -1;
		if (!(tables ? put_table(b, q, start, i) : put_trim(b, q, start, i)))
			return -1;
		if (!empty(q, start, i))
			count++;
		start = i + 1;
	}
	return count;
}

/* Splits a condition at its top-level ANDs (not the AND of a BETWEEN); 0 on no memory. */
static int split_and(buf_t *b, sql_t *q, int from, int to)
{
	int i, len, start = from, between = 0;

	for (i = from; i < to; i++) {
		if (!q->top[i])
			continue;
		if (kw_at(q, i, "BETWEEN")) {
			between = 1;
		} else if ((len = kw_at(q, i, "AND")) != 0) {
			if (between) {
				between = 0;
			} else {
				if (!put_trim(b, q, start, i) || !put(b, " AND", 4)
					|| !put(b, COL_DELIM, strlen(COL_DELIM)))
					return 0;
				start = i + len;
			}
		}
	}
	return put_trim(b, q, start, to);
}

static int parse_query(query_lists *ql, sql_t *q, int *column_count)
{
	int sel, from, where, group, having, order, tail, uni, main_end, end, len, i;
	int cols, rc;

	if ((rc = scan(q)) != 0)
		return rc;
	end = q->n;
	while (end > 0 && (isspace((unsigned char)q->s[end - 1]) || q->s[end - 1] == ';'))
		end--;
	for (sel = 0; sel < end && isspace((unsigned char)q->s[sel]); sel++)
		;
	if ((len = kw_at(q, sel, "SELECT")) == 0)
		return 101;
	sel += len;

	tail = find_kw(q, sel, end, "FOR");
	order = find_last_kw(q, sel, tail < 0 ? end : tail, "ORDER BY");
	main_end = smallest(order, tail);
	if (main_end < 0)
		main_end = end;
	for (uni = sel; uni < main_end; uni++)
		if (q->top[uni] && set_op_at(q, uni))
			break;
	main_end = uni;

	if ((from = find_kw(q, sel, main_end, "FROM")) < 0)
		return 102;
	where = find_kw(q, from, main_end, "WHERE");
	group = find_kw(q, from, main_end, "GROUP BY");
	having = find_kw(q, from, main_end, "HAVING");

	if (!put_trim(&ql->list[SELECT], q, sel, from))
		return 105;
	i = sel;
	while (i < from && isspace((unsigned char)q->s[i]))
		i++;
	if ((len = kw_at(q, i, "DISTINCT")) != 0 || (len = kw_at(q, i, "UNIQUE")) != 0
		|| (len = kw_at(q, i, "ALL")) != 0)
		i += len;
	if ((cols = split_commas(&ql->list[COLUMN], q, i, from, COL_DELIM, 0)) < 0)
		return 105;
	*column_count = cols;

	i = smallest(smallest(where, group), smallest(having, main_end));
	rc = split_commas(&ql->list[TABLE], q, from + 4, i, ROW_DELIM, 1);
	if (rc < 0)
		return 105;
	if (cols == 0 || rc == 0)
		return 104;

	if (where >= 0) {
		i = smallest(smallest(group, having), main_end);
		if (!put_trim(&ql->list[WHERE], q, where + 5, i)
			|| !split_and(&ql->list[NEW_WHERE], q, where + 5, i))
			return 105;
	}
	if (group >= 0) {
		len = kw_at(q, group, "GROUP BY");
		i = smallest(having > group ? having : -1, main_end);
		if (split_commas(&ql->list[GROUP_BY], q, group + len, i, COL_DELIM, 0) < 0)
			return 105;
	}
	if (having >= 0) {
		i = smallest(group > having ? group : -1, main_end);
		if (!split_and(&ql->list[HAVING], q, having + 6, i))
			return 105;
	}
	if (uni < smallest(smallest(order, tail), end)) {
		int stop = smallest(smallest(order, tail), end), start = uni;
		for (i = uni + 1; i <= stop; i++) {
			if (i < stop && !(q->top[i] && set_op_at(q, i)))
				continue;
			if (start > uni && !put(&ql->list[UNION], COL_DELIM, strlen(COL_DELIM)))
				return 105;
			if (!put_trim(&ql->list[UNION], q, start, i))
				return 105;
			start = i;
		}
	}
	if (order >= 0) {
		len = kw_at(q, order, "ORDER BY");
		if (split_commas(&ql->list[ORDER_BY], q, order + len, tail < 0 ? end : tail, COL_DELIM, 0) < 0)
			return 105;
	}
	if (tail >= 0 && !put_trim(&ql->list[TAIL], q, tail, end))
		return 105;
	return 0;
}

static void release(query_lists *ql)
{
	int i;
	if (ql == NULL)
		return;
	for (i = 0; i < NLISTS; i++)
		free(ql->list[i].p);
	free(ql);
}

static jfieldID field(JNIEnv *env, jobject obj, const char *prefix, const char *name, const char *sig)
{
	char full[64];
	strcpy(full, prefix);
	strcat(full, name);
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), full, sig);
}

/* The Java side reads the lists back one byte a character, so the text is kept a byte a char. */
static char *string_field(JNIEnv *env, jobject obj, const char *name, int *n)
{
	jstring js = (jstring)(*env)->GetObjectField(env, obj, field(env, obj, "", name, "Ljava/lang/String;"));
	const jchar *chars;
	char *s;
	int i;

	*n = js == NULL ? 0 : (*env)->GetStringLength(env, js);
	if ((s = malloc(*n + 1)) == NULL)
		return NULL;
	if (js != NULL) {
		chars = (*env)->GetStringChars(env, js, NULL);
		for (i = 0; i < *n; i++)
			s[i] = (char)(chars[i] & 0xFF);
		(*env)->ReleaseStringChars(env, js, chars);
	}
	s[*n] = '\0';
	return s;
}

static void drop(JNIEnv *env, jobject obj)
{
	jfieldID ptr = field(env, obj, "", "query_list_ptr", "J");
	release((query_lists *)(intptr_t)(*env)->GetLongField(env, obj, ptr));
	(*env)->SetLongField(env, obj, ptr, (jlong)0);
}

JNIEXPORT jint JNICALL Java_selrivik_rptapi_RPTSQL_doparse(JNIEnv *env, jobject obj)
{
	query_lists *ql;
	sql_t q;
	int i, rc, column_count = 0;
	char *s;

	drop(env, obj);
	if ((s = string_field(env, obj, "sql", &q.n)) == NULL)
		return 105;
	q.s = s;
	q.top = malloc(q.n + 1);
	ql = calloc(1, sizeof(query_lists));
	if (q.top == NULL || ql == NULL)
		rc = 105;
	else
		rc = parse_query(ql, &q, &column_count);
	free(s);
	free(q.top);
	if (rc != 0) {
		release(ql);
		return rc;
	}
	for (i = 0; i < NLISTS; i++)
		if (ql->list[i].found)
			(*env)->SetIntField(env, obj, field(env, obj, "Len_", list_name[i], "I"), ql->list[i].len);
	(*env)->SetIntField(env, obj, field(env, obj, "", "column_count", "I"), column_count);
	(*env)->SetLongField(env, obj, field(env, obj, "", "query_list_ptr", "J"), (jlong)(intptr_t)ql);
	return 0;
}

JNIEXPORT jint JNICALL Java_selrivik_rptapi_RPTSQL_getdata(JNIEnv *env, jobject obj)
{
	query_lists *ql = (query_lists *)(intptr_t)(*env)->GetLongField(env, obj,
		field(env, obj, "", "query_list_ptr", "J"));
	jbyteArray arr;
	int i;

	if (ql == NULL)
		return 39;
	for (i = 0; i < NLISTS; i++) {
		if (ql->list[i].len <= 0)
			continue;
		arr = (jbyteArray)(*env)->GetObjectField(env, obj, field(env, obj, "Byte_", list_name[i], "[B"));
		if (arr == NULL || (*env)->GetArrayLength(env, arr) < ql->list[i].len)
			return 39;
		(*env)->SetByteArrayRegion(env, arr, 0, ql->list[i].len, (const jbyte *)ql->list[i].p);
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_selrivik_rptapi_RPTSQL_free(JNIEnv *env, jobject obj)
{
	drop(env, obj);
	return 0;
}
