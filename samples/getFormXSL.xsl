<?xml version="1.0" encoding="UTF-8"?>
<!-- Outputs the form named by the parameter formName -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:template match="/">
    <xsl:copy-of select="//form[@name=$formName]"/>
  </xsl:template>
</xsl:stylesheet>
