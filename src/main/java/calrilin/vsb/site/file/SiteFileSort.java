/*
 * Sorts a File array in place so that directories come before files and each group is in name
 * order by String.compareTo, which is case-sensitive.
 */
package calrilin.vsb.site.file;

import java.io.File;

public class SiteFileSort {

    public static void sort(File[] files) {
        // Arrays of zero or one element are already sorted; a null array throws here.
        if (files.length > 1) {
            quickSort(files, 0, files.length - 1);
        }
    }

    private static void quickSort(File[] files, int low, int high) {
        if (high <= low)
            return;

        // Two elements are put in order with one comparison and, if needed, a swap.
        if (high == low + 1) {
            if (compare(files[low], files[high]) > 0) {
                swap(files, low, high);
            }
            return;
        }

        int l = low;
        int r = high;
        // The pivot's slot becomes a hole that is filled alternately from the right and the left.
        // For example, [c, a, b] with pivot c moves b into slot 0, leaves a, and puts c in slot 2,
        // giving [b, a, c]. The left part [b, a] is then swapped by the two-element case.
        File pivot = files[l];

        while (l < r) {
            while (l < r && compare(files[r], pivot) >= 0)
                r--;
            if (l < r) {
                files[l++] = files[r];
            }

            while (l < r && compare(files[l], pivot) <= 0)
                l++;
            if (l < r) {
                files[r--] = files[l];
            }
        }

        files[l] = pivot;
        quickSort(files, low, l - 1);
        quickSort(files, l + 1, high);
    }

    private static void swap(File[] files, int l, int r) {
        File f = files[l];
        files[l] = files[r];
        files[r] = f;
    }

    private static int compare(File f1, File f2) {
        // isDirectory queries the file system on every comparison.
        if (f1.isDirectory() == f2.isDirectory()) {
            return f1.getName().compareTo(f2.getName());
        } else {
            if (f1.isDirectory()) {
                return -1;
            } else {
                return 1;
            }
        }
    }


    public static void main(String[] args) {
        try {
           SiteFileFilter m_fileFilter = new  SiteFileFilter();
           m_fileFilter.setAllowFileType("jsp");
           m_fileFilter.setDenyFileName("sys_");
           m_fileFilter.setDenyFolderName("META-INF,CVS");
           SiteFileSort sort = new SiteFileSort();

            File f = new File("h:\\");
            File[] files =f.listFiles(m_fileFilter);
            sort.sort(files);
            System.out.println(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
