// Thin class: the obfuscated name of support-fragment's FragmentPagerAdapter, with its obfuscated
// abstract members (b() = getCount, a(int) = getItem, b(int) = getPageTitle).
package android.support.v4.app;

public abstract class o extends FragmentPagerAdapter {
    public o(FragmentManager fm) {
        super(fm);
    }

    public abstract int b();

    public abstract Fragment a(int position);

    public CharSequence b(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return b(position);
    }
}
