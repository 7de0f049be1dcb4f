/*
 * Carries the subject, body, recipient and optional CV file Uri of an email reply, plus flags
 * about that file, and passes them between Android components as a Parcelable. Instances are
 * filled through constructors and setters, written out by writeToParcel and rebuilt through
 * CREATOR by the private Parcel constructor, so both sides must keep the same field order. The
 * invalid flag starts true, and only the single-boolean constructor or setInvalid changes it.
 */
package com.caltavia.net_empregos.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class EmailReply implements Parcelable
{
    private String  assunto;

    private String  corpoMensagem;

    private boolean hasCvFile;

    private boolean fileExists;

    // True se o ficheiro temporário foi criado com sucesso.
    private boolean sucessCreatingTemporaryFile;

    // ficheiro do cv.
    private Uri     fileUri;

    // Iniciado a true por default.
    private boolean invalid = true;

    private String  toEmail;

    /**
     * Sets only the flag. Both texts, the recipient and the Uri stay null, and the other flags
     * stay false.
     */
    public EmailReply( boolean invalid )
    {
        this.invalid = invalid;
    }

    /**
     * Sets the texts and the three file flags but not the recipient or Uri. invalid keeps its
     * default of true unless setInvalid(false) is called later.
     */
    public EmailReply( String assunto, String corpoMensagem, boolean hasCvFile, boolean isFileExists, boolean sucessCreatingTemporaryFile )
    {
        this.hasCvFile                    = hasCvFile;
        this.fileExists= isFileExists;
        this.sucessCreatingTemporaryFile  = sucessCreatingTemporaryFile;

        this.assunto                      = assunto;

        this.corpoMensagem                = corpoMensagem;
    }

    /**
     * Sets only the texts. The file flags stay false, the recipient and Uri stay null, and invalid
     * stays true.
     */
    public EmailReply( String assunto, String corpoMensagem )
    {
        this.assunto = assunto;
        this.corpoMensagem         = corpoMensagem;
    }

    /**
     * @return assunto da mensagem.
     */
    public String getAssunto()
    {
        return assunto;
    }

    /**
     * @return mensagem.
     */
    public String getCorpoMensagem()
    {
        return corpoMensagem;
    }

    public Uri getFileUri()
    {
        return fileUri;
    }

    public String getToEmail()
    {
        return toEmail;
    }

    public boolean isFileExists()
    {
        return fileExists;
    }

    public boolean isHasCvFile()
    {
        return hasCvFile;
    }

    public boolean isInvalid()
    {
        return invalid;
    }

    public boolean isSucessCreatingTemporaryFile()
    {
        return sucessCreatingTemporaryFile;
    }

    public void setAssunto( String assunto )
    {
        this.assunto = assunto;
    }

    public void setCorpoMensagem( String corpoMensagem )
    {
        this.corpoMensagem = corpoMensagem;
    }

    public void setFileExists ( boolean fileExists )
    {
        this.fileExists = fileExists;
    }

    public void setFileUri( Uri fileUri )
    {
        this.fileUri = fileUri;
    }

    public void setHasCvFile( boolean hasCvFile )
    {
        this.hasCvFile = hasCvFile;
    }

    public void setInvalid( boolean invalid )
    {
        this.invalid = invalid;
    }

    public void setSucessCreatingTemporaryFile( boolean sucessCreatingTemporaryFile )
    {
        this.sucessCreatingTemporaryFile = sucessCreatingTemporaryFile;
    }

    public void setToEmail( String toEmail )
    {
        this.toEmail = toEmail;
    }

    /**
     * Writes four flag bytes (1 or 0), then the Uri, subject, body and recipient.
     * EmailReply(Parcel) reads them in this same order, so changing one order without the other
     * shifts every later value.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeByte( invalid ? (byte) 1 : (byte) 0 );
        dest.writeByte( hasCvFile ? (byte) 1 : (byte) 0 );
        dest.writeByte( fileExists ? (byte) 1 : (byte) 0 );
        dest.writeByte( sucessCreatingTemporaryFile ? (byte) 1 : (byte) 0 );
        dest.writeParcelable( fileUri, flags );
        dest.writeString( assunto);
        dest.writeString( corpoMensagem );
        dest.writeString( toEmail );
    }

    /**
     * Any non-zero byte reads back as true. The Uri is read with Uri's class loader so the
     * framework can instantiate it, and a null Uri comes back as null.
     */
    private EmailReply( Parcel in )
    {
        invalid                     = in.readByte() != 0;
        hasCvFile                   = in.readByte() != 0;
        fileExists                  = in.readByte() != 0;
        sucessCreatingTemporaryFile = in.readByte() != 0;
        fileUri                     = in.readParcelable( Uri.class.getClassLoader() );
        assunto                     = in.readString( );
        corpoMensagem               = in.readString();
        toEmail                     = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild single instances and typed arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<EmailReply>  CREATOR = new Parcelable.Creator<EmailReply>()
    {
        public EmailReply createFromParcel( Parcel in )
        {
            return new EmailReply( in );
        }

        public EmailReply[] newArray( int size )
        {
            return new EmailReply[ size ];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
