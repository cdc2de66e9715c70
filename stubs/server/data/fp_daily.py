# Writes fp_daily.tsv once (deterministic): one row per printer per day (days before the stand-in's run).
# Offline printers stop reporting some days ago; a few quiet days have no row.
import csv
printers = [r for r in csv.DictReader(open('fp_printers.tsv'), delimiter='\t')]
cols = ['printerId', 'daysAgo', 'newUsers', 'usedUsers', 'jobs', 'paperMono', 'paperColor',
        'monoOmise', 'monoLine', 'monoCredit', 'colorOmise', 'colorLine', 'colorCredit', 'cost']
def rnd(seed):
    x = (seed * 1103515245 + 12345) & 0x7fffffff
    return ((x * 1103515245 + 12345) & 0x7fffffff) >> 8
out = open('fp_daily.tsv', 'w')
out.write('\t'.join(cols) + '\n')
for n, p in enumerate(printers):
    size = int(p['size'])
    for day in range(0, 65):
        r = rnd(n * 1000 + day)
        if day < int(p['silentDays']) or (day > 0 and r % 11 == 0):
            continue
        used = size + r % (size + 5)
        new = (r >> 3) % (size // 3 + 2)
        jobs = used + (r >> 5) % 7
        mono = jobs * 3 + (r >> 7) % 15
        color = jobs // 2 + (r >> 9) % 6
        def split(cents):
            a = cents // 100 * 50
            b = cents // 100 * 30
            return [a, b, cents - a - b]
        m = split(mono * 150)
        c = split(color * 500)
        cost = mono * 40 + color * 180
        cents = lambda v: '%d.%02d' % (v // 100, v % 100)
        row = [p['id'], day, new, used, jobs, mono, color] + [cents(v) for v in m + c] + [cents(cost)]
        out.write('\t'.join(str(v) for v in row) + '\n')
