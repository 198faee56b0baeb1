#!/usr/bin/env bash
# Sets up Debian's CUPS with its PDF printer as the default printer, so that pages the program prints
# become PDF files (in ~/PDF of the user who prints). Run as root.
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive
# cups-bsd: Java hands the pages to /usr/bin/lpr
apt-get install -y -q cups cups-bsd printer-driver-cups-pdf
pgrep -x cupsd >/dev/null || cupsd
until lpstat -r >/dev/null 2>&1; do sleep 1; done
lpadmin -p PDF -E -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
lpadmin -d PDF
